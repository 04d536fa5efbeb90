/*
 * Serializable pair of String fields, jj and gb, with accessors and a toString that prints both.
 */
package com.galdetor.supplier.order.bean;

import java.io.Serializable;

public class TestBean implements Serializable {
    private String jj;
    private String gb;

    public String getJj() {
        return jj;
    }

    public void setJj(String jj) {
        this.jj = jj;
    }

    public String getGb() {
        return gb;
    }

    public void setGb(String gb) {
        this.gb = gb;
    }

    /**
     * A null field prints as 'null' between the quotes, so the output cannot tell a null field
     * from the text "null".
     */
    @Override
    public String toString() {
        return "TestBean{" +
                "jj='" + jj + '\'' +
                ", gb='" + gb + '\'' +
                '}';
    }
}
