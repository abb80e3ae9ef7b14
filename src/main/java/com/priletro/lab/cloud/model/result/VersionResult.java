/*
 * Maps a response whose data object wraps the software versions, read as getData().getSoftwares();
 * each Version prints as its name.
 */
package com.priletro.lab.cloud.model.result;

import com.priletro.lab.cloud.model.Version;
import com.priletro.lab.global.model.Result;

import java.util.List;

/**
 * The device software versions, under data.softwares.
 */
public class VersionResult extends Result {

    private VersionData data;

    public VersionData getData() {
        return data;
    }

    public class VersionData {
        private List<Version> softwares;

        public List<Version> getSoftwares() {
            return softwares;
        }
    }
}
