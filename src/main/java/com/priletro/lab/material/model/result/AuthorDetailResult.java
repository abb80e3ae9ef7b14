package com.priletro.lab.material.model.result;

import com.priletro.lab.global.model.Result;
import com.priletro.lab.material.model.Author;

/**
 * Typed result for one author's detail, held under data.author with the author's materials.
 */
public class AuthorDetailResult extends Result {
    private AuthorDetailData data;

    public AuthorDetailData getData() {
        return data;
    }

    public class AuthorDetailData {
        private Author author;

        public Author getAuthor() {
            return author;
        }
    }
}
