package com.priletro.lab.home.model.result;

import com.priletro.lab.global.model.Result;
import com.priletro.lab.home.model.Version;

/**
 * Typed result of the version check, held under data.version.
 */
public class VersionResult extends Result {
    private VersionData data;

    public VersionData getData() {
        return data;
    }

    public class VersionData {
        private Version version;

        public Version getVersion() {
            return version;
        }
    }
}
