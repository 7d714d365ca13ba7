/*
 * Formats long, double and float values as currency strings through one shared NumberFormat built
 * for the default locale.
 */
import java.text.NumberFormat;

public class PriceFormat
{
    public PriceFormat()
    {
    }

    public static String format(long n)
    {
        return priceFormat.format(n);
    }
    
    public static String format(double n)
    {
        return priceFormat.format(n);
    }
    
    public static String format(float n)
    {
        return priceFormat.format(n);
    }

    public static NumberFormat priceFormat=NumberFormat.getCurrencyInstance();
  
}
