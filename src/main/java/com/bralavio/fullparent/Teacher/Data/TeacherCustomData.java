/*
 * Describes one student for the teacher's wrong-question configuration: an id, a name, an image
 * URL, an int level in subjectVip, an exercise count, a selection flag and a list of
 * RecentlyGenerateDTO records. Each record holds text dates and times, two PDF URLs, a print id, a
 * subject, a title and int codes for difficulty, type and a deletion mark. Every member is a plain
 * field behind a getter and setter without validation. RecentlyGenerateDTO is a non-static inner
 * class, so each record is bound to an enclosing TeacherCustomData.
 */
package com.bralavio.fullparent.Teacher.Data;

import java.util.List;

//老师端选中配置错题数据
public class TeacherCustomData {
    //练习题总数
    private int exercisesCount;
    //头像
    private String imgUrl;
    //最近生成
    private List<RecentlyGenerateDTO> recentlyGenerateDTOS;
    //学生id
    private String studentId;
    //学生姓名
    private String studentName;
    //会员等级
    private int subjectVip;
    /**
     * Selection flag that is false until setSelect is called; nothing else in the class reads or
     * changes it.
     */
    private boolean select;

    //最近生成
    public class RecentlyGenerateDTO{
        //日期
        private String date;
        //创建时间
        private String createTime;
        //查看配置文件的开始日期
        private String beginDate;
        //难度等级
        private int difficultyLevel;
        //查看配置文件的结束日期
        private String endDate;
        //逻辑删除标记
        private int isDeleted;
        //原题pdf
        private String originQuestionPdfurl;
        //原题答案pdf
        private String originQuestionWithAnswerPdfUrl;
        //打印记录id
        private String printId;
        //科目
        private String subject;
        //服务器科目队列是否开启
        private boolean subjectInServer;
        //试卷名称
        private String title;
        //类型
        private int type;

        /**
         * beginDate, endDate, date and createTime are kept as plain strings, so nothing here
         * parses them or checks that the begin date comes before the end date.
         */
        public String getEndDate() {
            return endDate;
        }

        public boolean isSubjectInServer() {
            return subjectInServer;
        }

        public int getDifficultyLevel() {
            return difficultyLevel;
        }

        /**
         * The deletion mark is an int rather than a boolean, and nothing in this class filters on
         * it, so records with any value are returned by getRecentlyGenerateDTOS alike.
         */
        public int getIsDeleted() {
            return isDeleted;
        }

        public int getType() {
            return type;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDate() {
            return date;
        }

        public String getOriginQuestionPdfurl() {
            return originQuestionPdfurl;
        }

        public String getOriginQuestionWithAnswerPdfUrl() {
            return originQuestionWithAnswerPdfUrl;
        }

        public String getPrintId() {
            return printId;
        }

        public String getSubject() {
            return subject;
        }

        public String getTitle() {
            return title;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDifficultyLevel(int difficultyLevel) {
            this.difficultyLevel = difficultyLevel;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setIsDeleted(int isDeleted) {
            this.isDeleted = isDeleted;
        }

        public void setOriginQuestionPdfurl(String originQuestionPdfurl) {
            this.originQuestionPdfurl = originQuestionPdfurl;
        }

        public void setOriginQuestionWithAnswerPdfUrl(String originQuestionWithAnswerPdfUrl) {
            this.originQuestionWithAnswerPdfUrl = originQuestionWithAnswerPdfUrl;
        }

        public void setPrintId(String printId) {
            this.printId = printId;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setSubjectInServer(boolean subjectInServer) {
            this.subjectInServer = subjectInServer;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }


    public boolean isSelect() {
        return select;
    }

    public int getExercisesCount() {
        return exercisesCount;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Returns the stored list itself, so adding or removing records through it changes this
     * object; it is null until setRecentlyGenerateDTOS runs.
     */
    public List<RecentlyGenerateDTO> getRecentlyGenerateDTOS() {
        return recentlyGenerateDTOS;
    }

    /**
     * The level is an int that defaults to 0 when it is never set, and no range is enforced.
     */
    public int getSubjectVip() {
        return subjectVip;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setExercisesCount(int exercisesCount) {
        this.exercisesCount = exercisesCount;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setRecentlyGenerateDTOS(List<RecentlyGenerateDTO> recentlyGenerateDTOS) {
        this.recentlyGenerateDTOS = recentlyGenerateDTOS;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setSubjectVip(int subjectVip) {
        this.subjectVip = subjectVip;
    }
}
