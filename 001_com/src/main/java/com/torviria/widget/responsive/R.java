package com.torviria.widget.responsive;

public final class R {
    public static final class attr {
        public static final int vCustomDefaultIndent = 2130970371;
        public static final int vFoldPageMargin = 2130970374;
        public static final int vGridIndentOffset = 2130970377;
        public static final int vIndentType = 2130970378;
        public static final int vIsCardStyle = 2130970382;
        public static final int vIsGridIndent = 2130970386;
        public static final int vIsLeftSplitScreen = 2130970388;
        public static final int vIsSplitScreen = 2130970391;

        private attr() {
        }
    }

    public static final class id {
        public static final int margin_20 = 2131297463;
        public static final int margin_24 = 2131297464;
        public static final int margin_intent = 2131297465;
        public static final int padding_intent = 2131297801;

        private id() {
        }
    }

    public static final class styleable {
        public static final int GridLayout_vCustomDefaultIndent = 0;
        public static final int GridLayout_vFoldPageMargin = 1;
        public static final int GridLayout_vGridIndentOffset = 2;
        public static final int GridLayout_vIndentType = 3;
        public static final int GridLayout_vIsCardStyle = 4;
        public static final int GridLayout_vIsGridIndent = 5;
        public static final int GridLayout_vIsLeftSplitScreen = 6;
        public static final int GridLayout_vIsSplitScreen = 7;
        public static final int[] GridLayout = {R.attr.vCustomDefaultIndent, R.attr.vFoldPageMargin, R.attr.vGridIndentOffset, R.attr.vIndentType, R.attr.vIsCardStyle, R.attr.vIsGridIndent, R.attr.vIsLeftSplitScreen, R.attr.vIsSplitScreen};

        private styleable() {
        }
    }
}
