/*
 * Describes a paged material-list response whose data holds the Material list and its Page.
 * SearchPresenter and VideoDetailPresenter decode list replies into this class, check isOk() and a
 * non-null data, then pass getMaterials() to their views.
 */
package com.priletro.lab.material.model.result;

import com.priletro.lab.global.model.Page;
import com.priletro.lab.global.model.Result;
import com.priletro.lab.material.model.Material;

import java.util.List;

public class MaterialResult extends Result{
    private MaterialData data;

    public MaterialData getData() {
        return data;
    }

    public void setData(MaterialData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing MaterialResult.
     */
    public class MaterialData {
        private List<Material> materials;
        private Page page;

        public List<Material> getMaterials() {
            return materials;
        }

        public void setMaterials(List<Material> materials) {
            this.materials = materials;
        }

        public Page getPage() {
            return page;
        }

        public void setPage(Page page) {
            this.page = page;
        }
    }
}
