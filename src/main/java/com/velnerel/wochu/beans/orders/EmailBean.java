package com.velnerel.wochu.beans.orders;

import java.util.List;

/**
 * Invoice settings from the server: which invoice forms are offered, and the mail addresses the
 * user used before.
 */
public class EmailBean {

    private ButtonsBean buttons;
    private List<EmailsBean> emails;

    public ButtonsBean getButtons() {
        return buttons;
    }

    public List<EmailsBean> getEmails() {
        return emails;
    }

    /**
     * 1 when the form is offered: einvoice electronic, paperinvoice paper.
     */
    public static class ButtonsBean {

        private int einvoice;
        private int paperinvoice;

        public int getEinvoice() {
            return einvoice;
        }

        public int getPaperinvoice() {
            return paperinvoice;
        }
    }

    /**
     * A mail address used before.
     */
    public static class EmailsBean {

        private String email;

        public String getEmail() {
            return email;
        }
    }
}
