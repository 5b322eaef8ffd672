/*
 * Computes a recursive discrete Fourier transform that splits even and odd indices while the
 * length is even. It falls back to the direct O(N²) formula when the length is odd. For N = 6, it
 * splits once into two 3-point DFTs.
 */
package com.pd.dbmeter.utils.db;

public class DbFFT {
    public static Complex[] fft(Complex[] x)
    {
        int N = x.length;

        // base case，长度为1时，返回x
        if (N == 1) return x;

        // 长度为奇数时无法再二分，改用dft
        if(N % 2 != 0)
        {
            return dft(x);
        }

        // 分而治之，这里分成偶数和奇数组合
        Complex[] temp = new Complex[N/2];

        // fft偶数部分
        for (int k = 0; k < N/2; k++)
            temp[k] = x[2*k];
        // temp is refilled with the odd samples next, so the even half is passed as a copy.
        Complex[] q = fft(temp.clone());

        // fft奇数部分
        for (int k = 0; k < N/2; k++)
            temp[k] = x[2*k + 1];
        // Returns a new array and does not modify the input. A length-1 input, however, is
        // returned as the same array.
        Complex[] r = fft(temp);

        // 合并fft结果并返回
        Complex[] y = new Complex[N];
        for (int k = 0; k < N/2; k++) {
            // The twiddle angle for bin k is −2πk/N. Math.PI is used here, unlike the fft in
            // AudioRecordUtil.
            double kth = -2 * k * Math.PI / N;
            Complex wk = new Complex(Math.cos(kth), Math.sin(kth));

            // Combining: bins k and k + N/2 take q[k] plus and minus the twiddled odd term.
            y[k]       = q[k].sum(wk.cc(r[k]));
            y[k + N/2] = q[k].cut(wk.cc(r[k]));
        }

        return y;
    }

    // dft，这里就是根据公式写的
    private static Complex[] dft(Complex[] x)
    {
        int N = x.length;
        if (N == 1) return x;

        Complex[] y = new Complex[N];

        // y[k] = x[0] * w^(0*k) + x[1] * w^(1*k) + ... + x[N-1] * w^((N-1)*k)
        for (int k = 0; k < N; k++) {
            y[k] = new Complex(0, 0);
            for (int n = 0; n < N; n++) {
                // The angle −2πnk/N gives w^(nk) for each term of the sum.
                double kth = -2 * n * Math.PI * k / N;
                Complex wnk = new Complex(Math.cos(kth), Math.sin(kth));
                y[k] = y[k].sum(x[n].cc(wnk));
            }
        }

        return y;
    }
}
