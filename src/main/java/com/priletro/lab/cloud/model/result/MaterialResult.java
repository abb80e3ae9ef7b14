/*
 * Extends Result with a list of Material objects under data, and maps a few material error codes
 * to message resource ids.
 */
package com.priletro.lab.cloud.model.result;

import com.priletro.lab.R;
import com.priletro.lab.cloud.model.Material;
import com.priletro.lab.global.model.Result;

import java.util.List;

public class MaterialResult extends Result {

    private MaterialData data;

    public MaterialData getData() {
        return data;
    }

    public void setData(MaterialData data) {
        this.data = data;
    }

    @Override
    public int showErrorMessage(int code) {
        switch (code) {
            case -201:
                resourceId = R.string.tip_material_name_repeat;
                break;
            case -427:
                resourceId = R.string.tip_material_exists;    //素材已存在   ；
                break;
            case -423:
                resourceId = R.string.tip_material_not_pass;    //素材未通过   ；
                break;
            default:
                resourceId = R.string.tip_request_failed;
                break;
        }
        return resourceId;
    }

    public class MaterialData {
        private List<Material> materials;

        public List<Material> getMaterials() {
            return materials;
        }

        public void setMaterials(List<Material> materials) {
            this.materials = materials;
        }
    }
}
