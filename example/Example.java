/*
 * The plug-in's start for tries by hand. It does the host framework's part and no more: the
 * properties file becomes the bank parameters of the current EBContext, a JSON file becomes the
 * host's request, and the plug-in's own classes are called with it.
 *
 * Example <bank.properties> settings <accNo> | his <request.json> | today <request.json>
 *         | pay <request.json> | query <request.json>
 *
 * A service exception prints its message on stderr and exits 1.
 */

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.ebg.aqap.banks.nbb.opa.BankBusinessConfig;
import kd.ebg.aqap.banks.nbb.opa.services.detail.HisDetailImpl;
import kd.ebg.aqap.banks.nbb.opa.services.detail.TodayDetaillmpl;
import kd.ebg.aqap.banks.nbb.opa.services.payment.oversea.TTPaymentImpl;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBServiceException;

/**
 * Lines after this point are what a host would do itself: start from a properties file, keep one
 * context for the thread, and then call the plug-in classes directly.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // A UTF-8 Reader is used because Properties.load on an InputStream reads ISO-8859-1, which
        // would garble non-Latin values such as Chinese names in the bank parameters.
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(args[0]), StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        // Only keys with String values come through stringPropertyNames, and they are copied into
        // the plain map that setBankParameters takes.
        Map<String, String> bankParameters = new HashMap<>();
        for (String name : properties.stringPropertyNames()) {
            bankParameters.put(name, properties.getProperty(name));
        }
        EBContext context = new EBContext();
        context.setBankParameters(bankParameters);
        // This must happen before run, because the plug-in reads settings such as custId and the
        // keys through RequestContextUtils from the current context.
        EBContext.setContext(context);
        // Only service exceptions are turned into a message and exit code 1; a missing argument or
        // a bad file ends main with the exception's stack trace. Every command needs args[2]: for
        // settings it is the account number, for the others the JSON file.
        try {
            run(args[1], args[2]);
        } catch (EBServiceException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }

    private static void run(String command, String arg) throws Exception {
        // One TTPaymentImpl serves both pay and query: pay uses its match and batch size, and
        // query uses the query class it names.
        TTPaymentImpl payment = new TTPaymentImpl();
        if ("settings".equals(command)) {
            for (PropertyConfigItem item : new BankBusinessConfig().getAllPropertyConfigItems()) {
                System.out.println("item " + item.getKey());
            }
            // getCode takes the account number, so a "code.<account>" setting shows here in place
            // of the plain "code".
            System.out.println("code = " + BankBusinessConfig.getCode(arg));
            System.out.println("nbb_secrecy = " + BankBusinessConfig.getSecrecy());
        } else if ("his".equals(command)) {
            print(new HisDetailImpl().hisDetail(read(arg, BankDetailRequest.class)));
        } else if ("today".equals(command)) {
            print(new TodayDetaillmpl().detail(read(arg, BankDetailRequest.class)));
        } else if ("pay".equals(command)) {
            // Payments that do not match are dropped before sending. The rest go in batches on the
            // same request object, one doBiz per batch. For example, 5 matching payments and a
            // batch size of 2 give batches of 2, 2 and 1, so three calls and three printouts. With
            // no match, nothing is sent or printed. A batch size below 1 makes Lists.partition
            // throw.
            BankPayRequest request = read(arg, BankPayRequest.class);
            List<PaymentInfo> matched = new ArrayList<>();
            for (PaymentInfo paymentInfo : request.getPaymentInfos()) {
                if (payment.match(paymentInfo)) {
                    matched.add(paymentInfo);
                }
            }
            for (List<PaymentInfo> batch : Lists.partition(matched, payment.getBatchSize())) {
                // partition returns views of the matched list, so each batch is copied into a list
                // of its own before the request takes it.
                request.setPaymentInfos(new ArrayList<>(batch));
                print(payment.doBiz(request));
            }
        } else if ("query".equals(command)) {
            // The query is not filtered by match: every payment in the file goes to one doBiz
            // call.
            print(payment.defaultQueryClass().newInstance().doBiz(read(arg, BankPayRequest.class)));
        } else {
            throw new IllegalArgumentException("unknown command: " + command);
        }
    }

    /**
     * The bytes are decoded as UTF-8 whatever the platform default is, and fastjson maps the JSON
     * object onto the given type.
     */
    private static <T> T read(String file, Class<T> type) throws Exception {
        return JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), type);
    }

    private static void print(EBBankDetailResponse response) {
        for (DetailInfo d : response.getDetails()) {
            // transTime goes through String.valueOf because String.join only takes character
            // sequences; a null field prints as "null".
            System.out.println(String.join(" | ", String.valueOf(d.getTransTime()), d.getReceiptNo(),
                    "credit " + d.getCreditAmount(), "debit " + d.getDebitAmount(), "balance " + d.getBalance(),
                    d.getCurrency(), d.getOppAccName(), d.getExplanation()));
        }
        // The count is printed even when there are no details, so an empty range shows "0
        // details".
        System.out.println(response.getDetails().size() + " details");
    }

    /**
     * Prints one line per payment with its state as set by doBiz; unlike the detail printout, it
     * prints no total.
     */
    private static void print(EBBankPayResponse response) {
        for (PaymentInfo p : response.getPaymentInfos()) {
            System.out.println(p.getBankBatchSeqId() + " " + p.getPaymentState() + " " + p.getStateMsg() + " (bank: " + p.getBankMsg() + ")");
        }
    }
}
