/*
 * Shows one author, received as the "author" Parcelable extra, as a header above a two-column grid
 * of their materials. The header holds the avatar, name, mail, description, follower count and
 * follow button. initData attaches an AuthorDetailPresenter and asks it for the author's details,
 * which come back through setAuthorDetail. Follow clicks go through checkAttention and come back
 * through attentionSuccess, and mAuthor holds the follow state the button shows and flips. Tapping
 * a material opens VideoDetailActivity with it.
 */
package com.priletro.lab.material.ui.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priletro.lab.R;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.base.adapter.OnItemListener;
import com.priletro.lab.material.adapter.VideoAdapter;
import com.priletro.lab.material.model.Author;
import com.priletro.lab.material.model.Material;
import com.priletro.lab.material.presenter.activity.impl.AuthorDetailPresenter;
import com.priletro.lab.material.ui.activity.inter.IAuthorDetailView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 作者详情页面
 */
public class AuthorDetailActivity extends BaseActivity implements OnItemListener,View.OnClickListener, IAuthorDetailView {
    // 列表
    private RecyclerView mRecyclerView;
    private VideoAdapter mVideoAdapter;
    private List<Material> mVideoList;
    // 头部
    private View mHeadView;
    private TextView mName;
    private TextView mAttention;
    private TextView mEmail;
    private Button btnAttention;
    private CircleImageView mImage;
    private TextView mDescription;
    private TextView mCount;
    // 其他
    private Author mAuthor;
    private AuthorDetailPresenter mAuthorPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_detail);
    }

    @Override
    public void initViews() {
        mHeadView = View.inflate(this, R.layout.head_author_detail, null);
        mName = mHeadView.findViewById(R.id.name);
        mAttention = mHeadView.findViewById(R.id.attention);
        mEmail = mHeadView.findViewById(R.id.email);
        btnAttention = mHeadView.findViewById(R.id.btn_attention);
        mImage = mHeadView.findViewById(R.id.image);
        mDescription = mHeadView.findViewById(R.id.description);
        mCount = mHeadView.findViewById(R.id.count);
        mRecyclerView = findViewById(R.id.recyclerView);
        btnAttention.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The presenter is stored both in the inherited mPresenter and in the typed field, then
        // attached so it can call back into this view.
        mPresenter = mAuthorPresenter = new AuthorDetailPresenter();
        mAuthorPresenter.attachView(this);
        mAuthor = getIntent().getParcelableExtra("author");
        // Without an author extra neither the grid nor a load is set up.
        if (mAuthor!=null) {
            initRecyclerView();
            mAuthorPresenter.loadMaterialListByAuthor(mAuthor.getId());
        }
    }

    private void initRecyclerView() {
        mVideoList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mVideoAdapter = new VideoAdapter(mRecyclerView, mVideoList, R.layout.item_material_video);
        // The header is a list item, so it scrolls with the grid; initViews must have inflated it
        // before this runs.
        mVideoAdapter.addHeaderView(mHeadView);
        mRecyclerView.setAdapter(mVideoAdapter);
        mVideoAdapter.setOnItemListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_attention:
                // Sends 0 when the author is currently followed and 1 when not; the shown state
                // changes only in attentionSuccess.
                mAuthorPresenter.checkAttention(mAuthor.isAttentionStatus() ? 0 : 1, mAuthor.getId());
                break;
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        Intent intent = new Intent(AuthorDetailActivity.this, VideoDetailActivity.class);
        intent.putExtra("materialInfo", mVideoList.get(position));
        startActivity(intent);
    }

    @Override
    public void attentionSuccess() {
        // The local flag flips only once the presenter reports success, then the button is redrawn
        // from it.
        mAuthor.setAttentionStatus(!mAuthor.isAttentionStatus());
        setAttentionStatus();
    }

    @Override
    public void setAuthorDetail(Author author) {
        if (author != null) {
            // The fetched author replaces the one from the intent, so later follow clicks use its
            // id and follow state.
            mAuthor = author;
            if (author.getMaterials() != null) {
                // Materials are appended to what the list already holds; the count then shows its
                // size, so 7 items give (7).
                mVideoList.addAll(author.getMaterials());
                mVideoAdapter.notifyDataSetChanged();
                mCount.setText("(" + mVideoList.size() + ")");
            }
            // Header fields are filled even when the author has no materials.
            showAuthorInfo(author);
        }
    }

    private void setAttentionStatus(){
        if (mAuthor.isAttentionStatus()) {
            btnAttention.setText(R.string.already_concerned);
            btnAttention.setBackgroundResource(R.drawable.btn_attention_gray);
        } else {
            btnAttention.setText(R.string.attention);
            btnAttention.setBackgroundResource(R.drawable.btn_attention);
        }
    }

    private void showAuthorInfo(Author author){
        // Each text field is set only when non-empty, so missing values keep what the header
        // layout shows.
        if (!TextUtils.isEmpty(author.getAvatar()))
            Glide.with(this).load(author.getAvatar()).into(mImage);

        if (!TextUtils.isEmpty(author.getNickName()))
            mName.setText(author.getNickName());

        if (!TextUtils.isEmpty(author.getMail()))
            mEmail.setText(author.getMail());

        if (!TextUtils.isEmpty(author.getComment()))
            mDescription.setText("    " + author.getComment());

        // The follower count is joined with the attention_TA string, so 12 reads as 12 followed by
        // that text.
        mAttention.setText(author.getAttentionCount() + getString(R.string.attention_TA));

        setAttentionStatus();
    }


}
