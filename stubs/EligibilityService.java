/*
 * Stand-in for the gateway's eligibility web service that the library posts to
 * (<payu_web_service_url>/merchant/postservice.php?form=2), for runs on this machine only.
 * It reads the form body (command, key, hash and var1, each percent-encoded)
 * and answers {"status":1,...} when the command is get_eligible_payment_options and var1 carries
 * bank code OLAM and a positive amount; otherwise status 0 with a msg naming what is wrong.
 * Run: java stubs/EligibilityService.java 8080
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EligibilityService {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/merchant/postservice.php", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String reply = answer(body);
            System.out.println("POST " + body + "\n  -> " + reply);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.out.println("Eligibility stand-in listening on http://localhost:" + port);
    }

    static String answer(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String var1 = fields.getOrDefault("var1", "");

        if (!"get_eligible_payment_options".equals(fields.get("command"))) {
            return reply(0, "Unknown command " + fields.get("command"));
        }
        if (!var1.trim().startsWith("{")) {
            return reply(0, "var1 is not a JSON object");
        }
        if (!"OLAM".equals(stringField(var1, "bankCode"))) {
            return reply(0, "Bank code is not OLAM");
        }
        try {
            if (Double.parseDouble(stringField(var1, "amount")) > 0) {
                return reply(1, "Eligible for Ola Money");
            }
        } catch (NumberFormatException | NullPointerException e) {
            // Falls through to the invalid amount reply.
        }
        return reply(0, "Amount is not a positive number");
    }

    private static String stringField(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String reply(int status, String msg) {
        return "{\"status\":" + status + ",\"msg\":\"" + msg.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }
}
