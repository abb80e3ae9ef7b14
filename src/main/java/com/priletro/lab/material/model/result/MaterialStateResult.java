/*
 * Describes a response whose payload carries one flag, currentUserLike, which tells whether the
 * current user likes the material. data stays null until set, and the flag defaults to false.
 */
package com.priletro.lab.material.model.result;

import com.priletro.lab.global.model.Result;

public class MaterialStateResult extends Result{
    private MaterialState data ;

    public MaterialState getData() {
        return data;
    }

    public void setData(MaterialState data) {
        this.data = data;
    }

    public class MaterialState {
        private boolean currentUserLike;

        public boolean isCurrentUserLike() {
            return currentUserLike;
        }

        public void setCurrentUserLike(boolean currentUserLike) {
            this.currentUserLike = currentUserLike;
        }
    }
}
