package com.m360.mobile.training;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_check_circle = 2131231184;

        public static final int ic_clock = 2131231189;

        public static final int ic_cross_circle_red = 2131231208;
    }

    public static final class string {
        private string() {
        }

        public static final int duration_formatted_day = 2131886535;

        public static final int duration_formatted_hour = 2131886536;

        public static final int duration_formatted_minute = 2131886537;

        public static final int duration_formatted_month = 2131886538;

        public static final int duration_formatted_value = 2131886539;

        public static final int duration_formatted_week = 2131886540;

        public static final int training_progress_completed = 2131887589;

        public static final int training_progress_failed = 2131887590;
    }
}
