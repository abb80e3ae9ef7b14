/*
 * Describes a paged response whose payload lists Material entries under attentions and keeps the
 * same data and Page shape as MaterialResult. It extends Result for the shared envelope, and data
 * wraps the list together with its Page.
 */
package com.priletro.lab.material.model.result;

import com.priletro.lab.global.model.Page;
import com.priletro.lab.global.model.Result;
import com.priletro.lab.material.model.Material;

import java.util.List;

public class MaterialAttentionResult extends Result{
    private MaterialData data;

    public MaterialData getData() {
        return data;
    }

    public void setData(MaterialData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing MaterialAttentionResult.
     */
    public class MaterialData {
        private List<Material> attentions;
        private Page page;

        public List<Material> getAttentions() {
            return attentions;
        }

        public void setAttentions(List<Material> attentions) {
            this.attentions = attentions;
        }

        public Page getPage() {
            return page;
        }

        public void setPage(Page page) {
            this.page = page;
        }
    }
}
