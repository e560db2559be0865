/*
 * Round-trips Moneta Money values through fastjson with MoneyCodec registered for both writing and
 * reading. The JSON holds the stripped amount under numberStripped next to the currency. Reading
 * accepts the currency as a code or as an object, and refuses an amount given as a string.
 */
package app.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.math.BigDecimal;

import org.javamoney.moneta.Money;
import org.junit.BeforeClass;
import org.junit.Test;

public class MoneyCodecTest {

    @BeforeClass
    public static void register() {
        // Registration goes on fastjson's global configs, so it holds for every later conversion
        // in the same JVM, not just in this class.
        SerializeConfig.getGlobalInstance().put(Money.class, MoneyCodec.INSTANCE);
        ParserConfig.getGlobalInstance().putDeserializer(Money.class, MoneyCodec.INSTANCE);
    }

    @Test
    public void writesAndReadsBack() {
        String json = JSON.toJSONString(Money.of(new BigDecimal("12.50"), "EUR"));
        // The scale of 12.50 is stripped, so trailing zeros are not written.
        assertEquals("{\"numberStripped\":12.5,\"currency\":\"EUR\"}", json);
        assertEquals(Money.of(new BigDecimal("12.5"), "EUR"), JSON.parseObject(json, Money.class));

        // Stripping 100 leaves unscaled 1 with scale -2, which prints in exponent form unless
        // plain output is asked for.
        assertEquals("{\"numberStripped\":1E+2,\"currency\":\"EUR\"}", JSON.toJSONString(Money.of(100, "EUR")));
        assertEquals("{\"numberStripped\":100,\"currency\":\"EUR\"}",
                JSON.toJSONString(Money.of(100, "EUR"), SerializerFeature.WriteBigDecimalAsPlain));
        String beyondInt = JSON.toJSONString(Money.of(3000000000L, "EUR"), SerializerFeature.WriteBigDecimalAsPlain);
        // Three billion is beyond int range and still comes back exact.
        assertEquals(Money.of(3000000000L, "EUR"), JSON.parseObject(beyondInt, Money.class));
    }

    @Test
    public void readsCurrencyGivenAsObject() {
        assertEquals(Money.of(3, "USD"),
                JSON.parseObject("{\"currency\":{\"currencyCode\":\"USD\"},\"numberStripped\":3}", Money.class));
    }

    @Test
    public void amountOfAnotherTypeFails() {
        Exception e = assertThrows(Exception.class,
                () -> JSON.parseObject("{\"numberStripped\":\"12\",\"currency\":\"EUR\"}", Money.class));
        // The UnsupportedOperationException may come wrapped, so causes are unwrapped until it is
        // found or the chain of exceptions ends.
        while (!(e instanceof UnsupportedOperationException) && e.getCause() instanceof Exception) {
            e = (Exception) e.getCause();
        }
        assertTrue(e instanceof UnsupportedOperationException);
    }
}
