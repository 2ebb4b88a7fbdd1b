/*
 * Describes one wrong question for selection: its id, picture URL, answer and analysis text, and a
 * select flag that starts false. All five fields are plain values behind getters and setters with
 * no checks, so each string stays null until it is set, and nothing links the flag to the other
 * fields.
 */
package com.bralavio.fullparent.Teacher.Data;

public class TeacherShellImageData {
    //错题解析
    private String analysis;
    //错题答案
    private String answer;
    //错题id
    private String wrongQuestionId;
    //错题图片url
    private String wrongQuestionPicUrl;

    //是否选中
    private boolean select;

    public String getAnalysis() {
        return analysis;
    }

    public String getAnswer() {
        return answer;
    }

    public String getWrongQuestionId() {
        return wrongQuestionId;
    }

    public String getWrongQuestionPicUrl() {
        return wrongQuestionPicUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setWrongQuestionId(String wrongQuestionId) {
        this.wrongQuestionId = wrongQuestionId;
    }

    public void setWrongQuestionPicUrl(String wrongQuestionPicUrl) {
        this.wrongQuestionPicUrl = wrongQuestionPicUrl;
    }
}
