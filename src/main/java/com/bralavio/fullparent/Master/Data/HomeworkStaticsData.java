/*
 * Models homework statistics: summary rates and counts, a list of frequently missed questions, and
 * per-knowledge-point error rates, with field names mirroring the keys of the sample JSON in the
 * class comment. Each question entry carries its own list of knowledge tags, typed by a nested
 * class that is distinct from the top-level knowledge entry type of the same simple name. The
 * classes only store and return values; nothing here computes a rate or checks that
 * submitStudentNum stays within totalStudentNum.
 */
package com.bralavio.fullparent.Master.Data;

import java.util.List;

public class HomeworkStaticsData {

    /**
     * accuracyRate : 0.39
     * totalStudentNum : 40
     * submitStudentNum : 20
     * avaHomeworkCorrectRate : 70.2%
     * homeworkCorrectionRate : 60%
     * wrongQuestionList : [{"bigIndex":"1","bookName":"A 3","difficultyDegree":0,"errorRate":80,"knowledgeList":[{"name":"念型","type":1}],"period":"1","questionId":"4028809262d58e0e0162d59f8d6f0001","smallIndex":"31","studentCount":47,"type":0,"unit":"Unit 2 "},{"bigIndex":"1","bookName":"A 4","difficultyDegree":0,"errorRate":40,"knowledgeList":[{"name":"小和尚","type":1},{"name":"一完全对应型","type":1}],"period":"4","questionId":"4028809262d58e0e0162d59f8d6f0001","smallIndex":"13","studentCount":47,"type":0,"unit":"Unit 1 "},{"bigIndex":"1","bookName":"A 4","difficultyDegree":0,"errorRate":20,"knowledgeList":[{"name":"nadcn","type":2},{"name":"nadcn221","type":2}],"period":"4","questionId":"4028809262d58e0e0162d59f8d6f0001","smallIndex":"2","studentCount":47,"type":0,"unit":"Unit 1 "}]
     * knowledgeList : [{"knowledgeName":"937nndd","errorRate":80},{"knowledgeName":"笑死我了","errorRate":80}]
     */

    private double accuracyRate;
    /**
     * In the sample, submitStudentNum is 20 of totalStudentNum 40. Both default to 0 when absent,
     * so any ratio of the two must guard against a zero total.
     */
    private int totalStudentNum;
    private int submitStudentNum;
    private double avaHomeworkCorrectRate;
    private double homeworkCorrectionRate;
    /**
     * Both lists stay null until set. The getters hand back the stored list itself rather than a
     * copy, so changes a caller makes through it are seen by this object.
     */
    private List<WrongQuestionListBean> wrongQuestionList;
    /**
     * Here KnowledgeListBean means the top-level nested class with knowledgeName and errorRate,
     * not the question-level tag class of the same simple name.
     */
    private List<KnowledgeListBean> knowledgeList;

    public double getAccuracyRate() {
        return accuracyRate;
    }

    public double getAvaHomeworkCorrectRate() {
        return avaHomeworkCorrectRate;
    }

    public double getHomeworkCorrectionRate() {
        return homeworkCorrectionRate;
    }

    public List<KnowledgeListBean> getKnowledgeList() {
        return knowledgeList;
    }

    public int getSubmitStudentNum() {
        return submitStudentNum;
    }

    public int getTotalStudentNum() {
        return totalStudentNum;
    }

    public List<WrongQuestionListBean> getWrongQuestionList() {
        return wrongQuestionList;
    }

    public void setAccuracyRate(double accuracyRate) {
        this.accuracyRate = accuracyRate;
    }

    public void setAvaHomeworkCorrectRate(double avaHomeworkCorrectRate) {
        this.avaHomeworkCorrectRate = avaHomeworkCorrectRate;
    }

    public void setHomeworkCorrectionRate(double homeworkCorrectionRate) {
        this.homeworkCorrectionRate = homeworkCorrectionRate;
    }

    public void setKnowledgeList(List<KnowledgeListBean> knowledgeList) {
        this.knowledgeList = knowledgeList;
    }

    public void setSubmitStudentNum(int submitStudentNum) {
        this.submitStudentNum = submitStudentNum;
    }

    public void setTotalStudentNum(int totalStudentNum) {
        this.totalStudentNum = totalStudentNum;
    }

    public void setWrongQuestionList(List<WrongQuestionListBean> wrongQuestionList) {
        this.wrongQuestionList = wrongQuestionList;
    }

    @Override
    public String toString() {
        // Lists print through List.toString as [a, b] or null. knowledgeList entries use
        // KnowledgeListBean.toString, e.g. [KnowledgeListBean{knowledgeName='937nndd',
        // errorRate=80.0}], while WrongQuestionListBean defines no toString, so its entries print
        // in the default class-name-and-hash form.
        return "HomeworkStaticsData{" +
                "accuracyRate=" + accuracyRate +
                ", totalStudentNum=" + totalStudentNum +
                ", submitStudentNum=" + submitStudentNum +
                ", avaHomeworkCorrectRate=" + avaHomeworkCorrectRate +
                ", homeworkCorrectionRate=" + homeworkCorrectionRate +
                ", wrongQuestionList=" + wrongQuestionList +
                ", knowledgeList=" + knowledgeList +
                '}';
    }

    /**
     * One missed question: its place (book, unit, period, big and small index), an error rate, a
     * student count, a difficulty value, an int type and its knowledge tags.
     */
    public static class WrongQuestionListBean {
        /**
         * bigIndex : 1
         * bookName : A 3
         * difficultyDegree : 0
         * errorRate : 80
         * knowledgeList : [{"name":"念型","type":1}]
         * period : 1
         * questionId : 4028809262d58e0e0162d59f8d6f0001
         * smallIndex : 31
         * studentCount : 47
         * type : 0
         * unit : Unit 2
         */

        private String bigIndex;
        private String bookName;
        private double difficultyDegree;
        /**
         * Sampled as 80, 40 and 20 across three questions, a whole number, whereas accuracyRate is
         * sampled as 0.39; read each on its own scale rather than comparing them directly.
         */
        private int errorRate;
        /**
         * period, bigIndex and smallIndex are strings even though they are sampled as digits, so
         * sorting them as text puts "13" before "2"; parse them to numbers first when numeric
         * order is needed.
         */
        private String period;
        private String questionId;
        private String smallIndex;
        private int studentCount;
        private int type;
        private String unit;
        /**
         * Inside this class the simple name KnowledgeListBean resolves to its own nested tag class
         * (name, type), because a member class shadows an outer one of the same name. Reaching the
         * other class from here needs the qualified HomeworkStaticsData.KnowledgeListBean.
         */
        private List<KnowledgeListBean> knowledgeList;

        public String getBigIndex() {
            return bigIndex;
        }

        public String getBookName() {
            return bookName;
        }

        public double getDifficultyDegree() {
            return difficultyDegree;
        }

        public int getErrorRate() {
            return errorRate;
        }

        public List<KnowledgeListBean> getKnowledgeList() {
            return knowledgeList;
        }

        public String getPeriod() {
            return period;
        }

        public String getQuestionId() {
            return questionId;
        }

        public String getSmallIndex() {
            return smallIndex;
        }

        public int getStudentCount() {
            return studentCount;
        }

        public int getType() {
            return type;
        }

        public String getUnit() {
            return unit;
        }

        public void setBigIndex(String bigIndex) {
            this.bigIndex = bigIndex;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public void setDifficultyDegree(double difficultyDegree) {
            this.difficultyDegree = difficultyDegree;
        }

        public void setErrorRate(int errorRate) {
            this.errorRate = errorRate;
        }

        public void setKnowledgeList(List<KnowledgeListBean> knowledgeList) {
            this.knowledgeList = knowledgeList;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setSmallIndex(String smallIndex) {
            this.smallIndex = smallIndex;
        }

        public void setStudentCount(int studentCount) {
            this.studentCount = studentCount;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        /**
         * Knowledge tag on a question, with a name and an int type (sampled as 1 and 2); it
         * defines no toString.
         */
        public static class KnowledgeListBean {
            /**
             * name : 念型
             * type : 1
             */

            private String name;
            private int type;

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }

    /**
     * Aggregate error rate per knowledge point, used by the top-level knowledgeList. Its errorRate
     * is a double, so the sampled 80 prints as 80.0.
     */
    public static class KnowledgeListBean {
        /**
         * knowledgeName : 937nndd
         * errorRate : 80
         */

        private String knowledgeName;
        private double errorRate;

        public double getErrorRate() {
            return errorRate;
        }

        public String getKnowledgeName() {
            return knowledgeName;
        }

        public void setErrorRate(double errorRate) {
            this.errorRate = errorRate;
        }

        public void setKnowledgeName(String knowledgeName) {
            this.knowledgeName = knowledgeName;
        }

        @Override
        public String toString() {
            return "KnowledgeListBean{" +
                    "knowledgeName='" + knowledgeName + '\'' +
                    ", errorRate=" + errorRate +
                    '}';
        }
    }
}
