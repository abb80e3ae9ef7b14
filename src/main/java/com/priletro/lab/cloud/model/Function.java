/*
 * Simple pair of a CharSequence name and an int image value, set through the constructor or the
 * setters.
 */
package com.priletro.lab.cloud.model;

public class Function {
    private CharSequence functionName;

    private int functionImage;

    /**
     * The no-arg constructor leaves functionName null and functionImage 0 until the setters are
     * called.
     */
    public Function() {
    }

    public Function(CharSequence functionName, int functionImage) {
        this.functionName = functionName;
        this.functionImage = functionImage;
    }

    public CharSequence getFunctionName() {
        return functionName;
    }

    public void setFunctionName(CharSequence functionName) {
        this.functionName = functionName;
    }

    public void setFunctionImage(int functionImage) {
        this.functionImage = functionImage;
    }

    public int getFunctionImage() {
        return functionImage;
    }
}
