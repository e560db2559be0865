/*
 * Converts Money amounts to and from fastjson JSON as an object with a numberStripped amount and a
 * currency code. Writing emits the stripped amount, plain or in exponent form, followed by the
 * currency code as a string. Reading accepts the currency either as that string or as a nested
 * object with a currencyCode field, then builds Money from the parsed amount's numeric type. The
 * shared INSTANCE serves both directions.
 */
package app.money;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;

import javax.money.Monetary;

import org.javamoney.moneta.Money;

public class MoneyCodec implements ObjectSerializer, ObjectDeserializer {
    public static final MoneyCodec INSTANCE = new MoneyCodec();

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        // The whole object is parsed first, so key order in the input does not matter.
        JSONObject json = parser.parseObject();
        Object currencyObj = json.get("currency");
        // If currency is absent or of another type, the code stays null and is passed to
        // Monetary.getCurrency as is.
        String currencyCode = null;
        if (currencyObj instanceof JSONObject) {
            JSONObject currencyJson = (JSONObject) currencyObj;
            currencyCode = currencyJson.getString("currencyCode");
        } else if (currencyObj instanceof String) {
            currencyCode = (String) currencyObj;
        }

        Object numberObj = json.get("numberStripped");
        // Only BigDecimal, Integer, Long and BigInteger amounts are accepted. Any other type, or a
        // missing "numberStripped" key, ends in the exception below.
        if (numberObj instanceof BigDecimal) {
            return (T) Money.of((BigDecimal) numberObj, Monetary.getCurrency(currencyCode));
        } else if (numberObj instanceof Integer || numberObj instanceof Long) {
            return (T) Money.of((Number) numberObj, Monetary.getCurrency(currencyCode));
        } else if (numberObj instanceof BigInteger) {
            return (T) Money.of((BigInteger) numberObj, Monetary.getCurrency(currencyCode));
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public int getFastMatchToken() {
        return 0;
    }

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) {
        Money value = (Money) object;

        // A null value writes JSON null instead of an object.
        if (value == null) {
            serializer.writeNull();
            return;
        }

        SerializeWriter out = serializer.out;
        // getNumberStripped gives the amount without trailing zeros, e.g. 12.50 becomes 12.5 and
        // 100 becomes 1E+2.
        Object numberObj = value.getNumberStripped();

        out.write('{');
        out.writeFieldName("numberStripped");
        if (numberObj == null) {
            out.write("null");
        } else {
            BigDecimal val = (BigDecimal) numberObj;
            int scale = val.scale();
            // Plain form is used only when the feature is on and the scale lies in -100 to 99;
            // e.g. 1E+2 has scale -2, so it writes 100 with the feature on and 1E+2 without it.
            boolean asPlain = out.isEnabled(SerializerFeature.WriteBigDecimalAsPlain) && scale >= -100 && scale < 100;
            out.write(asPlain ? val.toPlainString() : val.toString());
        }
        // Writes the comma, the field name and the quoted currency code in one call.
        out.writeFieldValue(',', "currency", value.getCurrency().getCurrencyCode());
        out.write('}');
    }
}
