/*
 * Models a three-level tree. Each top entry has a name and a list of TwoDataBean groups, and each
 * group has a name and a list of ThreeDataBean entries.
 */
package com.zenreria.app.keweimengtiku.bean;

import java.util.List;

/**
 * The catalog: main subjects, each with groups of courses.
 */
public class TotalSubjectBean {
    private String name;
    private List<TwoDataBean> dataList;

    public String getName() {
        return name;
    }

    public List<TwoDataBean> getDataList() {
        return dataList;
    }

    public static class TwoDataBean {
        private String name;
        private List<ThreeDataBean> dataList;

        public String getName() {
            return name;
        }

        public List<ThreeDataBean> getDataList() {
            return dataList;
        }

        /**
         * Leaf of the tree: a course name plus its level and isRecheck as integers. Unlike
         * SelectSubjectBean, it keeps level and isRecheck as integers, not strings.
         */
        public static class ThreeDataBean {
            private String courseName;
            private int level;
            private int isRecheck;

            public String getCourseName() {
                return courseName;
            }

            public int getLevel() {
                return level;
            }

            public int getIsRecheck() {
                return isRecheck;
            }
        }
    }
}
