/*
 * Stand-in for the gateway's eligibility web service that the library posts to
 * (<payu_web_service_url>/merchant/postservice.php?form=2), for runs on this machine only.
 * It reads the form body as the library appends it (command, key, hash, var1 last, unencoded)
 * and answers {"status":1,...} when the command is get_eligible_payment_options and var1 carries
 * bank code OLAM and a positive amount; otherwise status 0 with a msg naming what is wrong.
 * Run: java stubs/EligibilityService.java 8080
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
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
        int var1Start = body.indexOf("var1=");
        String var1 = var1Start < 0 ? "" : body.substring(var1Start + "var1=".length());
        Map<String, String> fields = new HashMap<>();
        for (String pair : (var1Start < 0 ? body : body.substring(0, var1Start)).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }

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
