/*
 * Checks BankBusinessConfig against the bank parameters set in StubBankTestBase. The config items
 * must end with code and then nbb_secrecy, and nbb_secrecy reads "0" until the parameter is put.
 * For code, a per-account "code.<account>" setting wins over the plain "code". With neither set,
 * the remittance that TTPaymentImpl sends carries the corpCode bank parameter, "CORP00".
 */
package kd.ebg.aqap.banks.nbb.opa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.aqap.banks.nbb.opa.services.payment.oversea.TTPaymentImpl;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import org.junit.jupiter.api.Test;

class BankBusinessConfigTest extends StubBankTestBase {
    @Test
    void itemsEndWithCodeAndSecrecyWhichDefaultsToZero() {
        List<String> keys = new BankBusinessConfig().getAllPropertyConfigItems().stream()
                .map(PropertyConfigItem::getKey).collect(Collectors.toList());

        assertEquals("code", keys.get(keys.size() - 2));
        assertEquals("nbb_secrecy", keys.get(keys.size() - 1));
        assertEquals("0", BankBusinessConfig.getSecrecy());
        parameters.put("nbb_secrecy", "1");
        assertEquals("1", BankBusinessConfig.getSecrecy());
    }

    @Test
    void codeIsTheAccountsElseTheChannelsElseTheBankParameterCorpCode() throws Exception {
        parameters.put("code", "CHANNEL");
        parameters.put("code." + ACC, "ACCOUNT");
        assertEquals("ACCOUNT", BankBusinessConfig.getCode(ACC));
        // An account with no "code.<account>" entry of its own falls back to the plain code.
        assertEquals("CHANNEL", BankBusinessConfig.getCode("other"));

        parameters.remove("code");
        parameters.remove("code." + ACC);
        new TTPaymentImpl().doBiz(payRequest(payment("TT1")));
        assertEquals("CORP00", bank.getRemittance("TT1").getString("corpCode"));
    }
}
