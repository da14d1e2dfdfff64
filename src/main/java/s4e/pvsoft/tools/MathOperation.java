/*
 * Null-tolerant arithmetic on boxed Double and Integer values, where each method has its own null
 * rule. sum and max ignore a null operand, divide returns 0 for a null dividend, and mult returns
 * null when either operand is null.
 */
package s4e.pvsoft.tools;

public class MathOperation {
    /**
     * Math.round rounds half up. For example, 1.2345 with 2 decimals gives 123.45, which rounds to
     * 123 and then becomes 1.23. A null value returns null.
     */
    public static Double toRoundedDouble(Double val, int decimal) {
        if(val!=null) {
            double p = Math.pow(10, decimal);
            return Math.round(val*p)/p;
        }else{
            return null;
        }
    }


    /**
     * A null operand counts as absent: sum(null, 2.0) is 2.0, and sum(null, null) is null.
     */
    public static Double sum(Double a,Double b){
        if(a!=null && b!=null){
            return a+b;
        }else if(a==null){
            return b;
        }
        return a;
    }

    public static Double sum(Double a,Double b, Double c){
        return sum(sum(a,b),c);
    }

    /**
     * Returns null if either operand is null. A zero divisor follows double division, giving
     * Infinity or NaN.
     */
    public static Double divideNull(Double a, Double b) {
        if(a!=null && b!=null){
            return divide(a,b);
        }
        return null;
    }

    /**
     * A null dividend gives 0.0, and a null divisor returns a unchanged, e.g. divide(6.0, null) is
     * 6.0.
     */
    public static Double divide(Double a, Double b) {
        if(a!=null && b!=null){
            return a/b;
        }else if(a==null){
            return 0d;
        }
        return a;
    }

    /**
     * Returns null for a null or zero divisor. A null dividend still reaches divide and gives 0.0.
     */
    public static Double divideNullIfZero(Double a, Double b) {
        if(b!=null && b!=0){
            return divide(a,b);
        }
        return null;
    }

    public static Double divide(Double a, Integer b) {
        if(a!=null && b!=null){
            return a/((double)b);
        }else if(a==null){
            return 0d;
        }
        return a;
    }

    /**
     * A null operand is ignored. Double.compareTo ranks NaN above every other value, so a NaN b
     * wins.
     */
    public static Double max(Double a, Double b) {
        if(b!=null && (a==null || b.compareTo(a)>0)){
            return b;
        }
        return a;
    }

    public static Double min(Double a, Double b) {
        if(b!=null && (a==null || b.compareTo(a)<0)){
            return b;
        }
        return a;
    }

    /**
     * A null a gives -b, and a null b gives a, e.g. diff(null, 3.0) is -3.0.
     */
    public static Double diff(Double a, Double b) {
        if(a!=null && b!=null){
            return a-b;
        }else if(a==null&& b!=null){
            return -b;
        }
        return a;
    }

    /**
     * Negative results are clamped to 0, e.g. 2.0 minus 5.0 gives 0.0. Either operand being null
     * gives null.
     */
    public static Double diffGteZero(Double a, Double b) {
        if(a!=null && b!=null){
            double v=a-b;
            if(v<0) return 0d;
            return v;
        }
        return null;
    }

    /**
     * Integer subtraction wraps on overflow.
     */
    public static Integer diff(Integer a, Integer b) {
        if(a!=null && b!=null){
            return a-b;
        }else if(a==null&& b!=null){
            return -b;
        }
        return a;
    }

    public static Integer sum(Integer a,Integer b){
        if(a!=null && b!=null){
            return a+b;
        }else if(a==null){
            return b;
        }
        return a;
    }

    /**
     * Any null operand gives null.
     */
    public static Double mult(Double a, Double b) {
        if(a!=null & b!=null){
            return a*b;
        }
        return null;
    }

    public static Double mult(Integer a, Double b) {
        if(a!=null & b!=null){
            return ((double)a)*b;
        }
        return null;
    }

    public static Double mult(Double a, Integer b) {
        if(a!=null & b!=null){
            return a*((double)b);
        }
        return null;
    }

    /**
     * A null operand is ignored, and two nulls give null.
     */
    public static Integer max(Integer a, Integer b) {
        if(a!=null && b!=null){
            if(a>b) return a;
            return b;
        }else if(a!=null){
            return a;
        }
        return b;
    }


}
