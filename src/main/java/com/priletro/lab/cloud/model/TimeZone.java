package com.priletro.lab.cloud.model;

import java.util.List;

/**
 * The time zones of assets/timeZone.json: {"zones":[{"area":"...","time":"GMT+08:00"}, ...]}.
 */
public class TimeZone {
    private List<Zone> zones;

    public List<Zone> getZones() {
        return zones;
    }

    public class Zone {
        private String time;
        private String area;

        public String getTime() {
            return time;
        }

        public String getArea() {
            return area;
        }

        /**
         * The text the time zone dropdown shows.
         */
        @Override
        public String toString() {
            return area + " " + time;
        }
    }
}
