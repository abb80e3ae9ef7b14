/*
 * Response shape for one material. getData().getMaterial() reaches it, and nothing here assigns
 * either step.
 */
package com.priletro.lab.material.model.result;

import com.priletro.lab.global.model.Result;
import com.priletro.lab.material.model.Material;

/**
 * Typed result for one material's detail, held under data.material.
 */
public class MaterialDetailResult extends Result {
    private MaterialDetailData data;

    public MaterialDetailData getData() {
        return data;
    }

    /**
     * A non-static inner class, so each instance belongs to its outer result.
     */
    public class MaterialDetailData {
        private Material material;

        public Material getMaterial() {
            return material;
        }
    }
}
