// Stand-in for a barcode library's polynomial over GenericGF; coefficients from the highest degree, leading zeros dropped.
package reedsolomon;

import java.util.Arrays;

public final class GenericGFPoly {
    public final GenericGF field;
    public final int[] coefficients;

    public GenericGFPoly(GenericGF field, int[] coefficients) {
        int lead = 0;
        while (lead < coefficients.length - 1 && coefficients[lead] == 0) {
            lead++;
        }
        this.field = field;
        this.coefficients = Arrays.copyOfRange(coefficients, lead, coefficients.length);
    }

    public boolean isZero() {
        return this.coefficients[0] == 0;
    }

    public int getDegree() {
        return this.coefficients.length - 1;
    }

    public int getCoefficient(int degree) {
        return this.coefficients[this.coefficients.length - 1 - degree];
    }

    public GenericGFPoly multiplyByMonomial(int degree, int coefficient) {
        // A negative degree is not rejected here, unlike ZXing, which throws
        // IllegalArgumentException.
        int[] product = new int[this.coefficients.length + degree];
        for (int i = 0; i < this.coefficients.length; i++) {
            product[i] = this.field.multiply(this.coefficients[i], coefficient);
        }
        return new GenericGFPoly(this.field, product);
    }

    // Addition and subtraction are both XOR in GF(2^m).
    public GenericGFPoly addOrSubtract(GenericGFPoly other) {
        // Polynomials over different fields are not rejected here, unlike ZXing, which throws
        // IllegalArgumentException.
        int[] longer = this.coefficients.length >= other.coefficients.length ? this.coefficients : other.coefficients;
        int[] shorter = longer == this.coefficients ? other.coefficients : this.coefficients;
        int[] sum = longer.clone();
        for (int i = 0, offset = longer.length - shorter.length; i < shorter.length; i++) {
            sum[offset + i] ^= shorter[i];
        }
        return new GenericGFPoly(this.field, sum);
    }
}
