package com.velnerel.wochu.beans.help;

/**
 * One question and answer of a help category.
 */
public class HelpContentListInfo {

    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
