/*
 * Checks what InterfaceManager adds to every call. The shop.server property is pointed at an
 * in-process JDK HTTP server that records each request as method, URI and body, and answers with
 * code 0. Before login only company is added. After login customerId and sessionId are added too:
 * in the query for GETs and in the form body for POSTs. Adding to the cart also posts a cart event
 * on the default bus, and this instance subscribes to count it.
 */
package com.x.android.seanaughty.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.event.EventShopCartContainChanged;
import com.x.android.seanaughty.dao.GreenDaoManager;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The common parameters and the cart event, against a small local server reached through shop.server.
 */
@RunWith(RobolectricTestRunner.class)
public class InterfaceManagerTest {
    /**
     * The server's handler thread writes this list and the test thread reads it, hence the
     * synchronized blocks.
     */
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;
    private String oldServer;
    private int cartEvents;

    @Subscribe
    public void onCartChanged(EventShopCartContainChanged e) {
        cartEvents++;
    }

    private static void resetUser() throws Exception {
        GreenDaoManager.getInstance().getSession().clear();
        Field instance = UserManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (requests) {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            }
            byte[] reply = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // The old value is kept so stopServer can restore it, or clear the property, for later
        // tests.
        oldServer = System.getProperty("shop.server");
        System.setProperty("shop.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // No login may carry over, because one would add customerId and sessionId to the first
        // request checked.
        resetUser();
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() throws Exception {
        EventBus.getDefault().unregister(this);
        if (oldServer == null) System.clearProperty("shop.server");
        else System.setProperty("shop.server", oldServer);
        server.stop(0);
        resetUser();
    }

    private String last() {
        synchronized (requests) {
            return requests.get(requests.size() - 1);
        }
    }

    @Test
    public void getsAndFormPostsCarryCompanyCustomerAndSession() {
        new InterfaceManager().getUserModel().getWallet(1, 10, "all").toBlocking().first();
        // A GET sends an empty body, hence the trailing space after the URI.
        assertEquals("GET /webapi/customer/getWalletInfo?pageNumber=1&pageSize=10&type=all&company=NZH ", last());

        UserManager.getInstance().login("77", null, "s-1");
        new InterfaceManager().getUserModel().getWallet(1, 10, "all").toBlocking().first();
        assertEquals("GET /webapi/customer/getWalletInfo?pageNumber=1&pageSize=10&type=all&company=NZH&customerId=77&sessionId=s-1 ", last());

        // The request reaches the local server even though another base URL is passed, so
        // shop.server takes precedence.
        new InterfaceManager().getRetrofit("https://www.shop.example/").create(UserInterface.class)
                .changePassword("old", "new").toBlocking().first();
        assertEquals("POST /webapi/customer/changePwd loginPassword=old&newPassword=new&company=NZH&customerId=77&sessionId=s-1", last());

        // Parameters the call already sends are not added twice. Only sessionId follows the call's
        // own customerId and company.
        new InterfaceManager().getOrderModel().payBeforeVerify("77", "NZH").toBlocking().first();
        assertEquals("POST /webapi/customer/sendPayCode customerId=77&company=NZH&sessionId=s-1", last());
    }

    @Test
    public void addingToCartPostsTheCartEvent() {
        new InterfaceManager().getMallInterface().getShopCarCount().toBlocking().first();
        // A count query posts no cart event, while the add below posts exactly one.
        assertEquals(0, cartEvents);
        new InterfaceManager().getMallInterface().addProductToShopCar(1, 2, 3, 0).toBlocking().first();
        assertTrue(last().startsWith("POST /webapi/v3/cart/add "));
        assertEquals(1, cartEvents);
    }
}
