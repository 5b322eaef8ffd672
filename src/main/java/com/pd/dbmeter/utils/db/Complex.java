/*
 * A mutable complex number whose arithmetic methods return new objects and leave both operands
 * unchanged. Used by both FFT implementations.
 */
package com.pd.dbmeter.utils.db;

public class Complex {
    public double real;
    public double image;

    public Complex() {
        real = 0.0;
        image = 0.0;
    }

    public Complex(double real, double image) {
        this.real = real;
        this.image = image;
    }

    public Complex(int r, int i) {
        // The int is widened through float before being stored as a double.
        this.real = Integer.valueOf(r).floatValue();
        this.image = Integer.valueOf(i).floatValue();
    }

    public Complex(double d) {
        real = d;
        image = 0;

    }

    /**
     * Multiplication. For example, (1+2i)(3+4i) = (3−8) + (4+6)i = −5+10i.
     */
    public Complex cc(Complex a) //进行复数乘法的函数
    {
        Complex c = new Complex();
        c.real = this.real * a.real - this.image * a.image;
        c.image = this.real * a.image + this.image * a.real;

        return c;
    }

    public Complex sum(Complex a) {
        Complex b = new Complex();
        b.real = this.real + a.real;
        b.image = this.image + a.image;
        return b;
    }

    /**
     * Subtraction, this minus a. It is the "minus" half of each FFT butterfly.
     */
    public Complex cut(Complex a) {
        Complex b = new Complex();
        b.real = this.real - a.real;
        b.image = this.image - a.image;
        return b;
    }

    /**
     * Rounds the magnitude sqrt(real² + image²): 3+4i gives 5.
     */
    public int getIntValue() {
        return (int)Math.round(Math.sqrt(real*real+image*image));
    }
}
