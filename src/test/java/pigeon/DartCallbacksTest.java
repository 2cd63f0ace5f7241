/*
 * Robolectric tests for callbacks sent to Dart. A DartSide messenger keeps handlers per channel,
 * and answer installs one that decodes the sent message with the registrar's codec into received
 * and replies with an encoded value. The tests check that WebViewClient callbacks reach their
 * channel carrying the identifiers of their arguments. They also check that a missing wrapper or a
 * null argument sends nothing, how replies turn into Outcomes, the bytes ReferenceReleaser writes,
 * and that RegistrarHolder refuses a null registrar.
 */
package pigeon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import collections.Lists;
import encoders.EncoderContext;
import host.DartSide;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import replies.ReplyAdapter;
import result.Empty;
import result.Failure;
import result.Outcome;

@RunWith(RobolectricTestRunner.class)
public class DartCallbacksTest {
    private final DartSide dart = new DartSide();
    private final PigeonRegistrar registrar = new PigeonRegistrar(dart);
    /**
     * The holder binds the wrapper to this registrar, so its callbacks are sent through dart.
     */
    private final WebViewClientWrapper wrapper = new WebViewClientWrapper(new RegistrarHolder(registrar, 1));
    private final WebView view = new WebView(RuntimeEnvironment.getApplication());
    private final List<Object> received = new ArrayList<>();

    /**
     * Replaces any handler already on the channel. Decoding yields identifiers for instances,
     * because the codec sends them as marker 128 plus the identifier.
     */
    private void answer(String channel, Object reply) {
        dart.handlers.put(channel, message -> {
            received.add(registrar.getCodec().decode(message));
            return registrar.getCodec().encode(reply);
        });
    }

    /**
     * Returns only the message text of each log entry that Robolectric recorded under the tag.
     */
    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void eachCallbackGoesToItsChannelInOrder() {
        // The wrapper is registered up front. The other arguments are looked up only after the
        // run, so they must have been registered while being sent.
        registrar.instanceManager.addInstance(wrapper);
        // A proxy whose methods all return null serves as the WebResourceRequest argument.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> null);
        // Each row holds the channel suffix, the first argument, an optional second argument and
        // the kind.
        Object[][] calls = {
            {"requestLoading", request, null, 1},
            {"onFormResubmission", Message.obtain(), Message.obtain(), 0},
            {"onReceivedHttpError", request, new WebResourceResponse("text/html", "utf-8", null), 3}};
        for (Object[] call : calls) {
            String name = (String) call[0];
            received.clear();
            // A three-element reply is a failure, so each call should log "code: " followed by the
            // row's name.
            answer("dev.flutter.pigeon.webview_flutter_android.WebViewClient." + name, Lists.of("code", name, null));
            // Rows without a second argument run as CallbackTask and the others as ResponseTask.
            int kind = (Integer) call[3];
            (call[2] == null ? new CallbackTask(wrapper, view, call[1], kind) : new ResponseTask(wrapper, view, call[1], call[2], kind)).run();
            List<Object> ids = new ArrayList<>();
            for (Object sent : Arrays.asList(wrapper, view, call[1], call[2])) {
                if (sent != null) {
                    // Null arguments are skipped, matching the identifiers the message should
                    // carry.
                    ids.add(registrar.instanceManager.getIdentifier(sent));
                }
            }
            // Exactly one message is expected, decoded as the list of identifiers in argument
            // order.
            assertEquals(name, List.of(ids), received);
            assertTrue(logged("PigeonError").contains("code: " + name));
        }
    }

    @Test
    public void missingWrapperOrNullArgumentSendsNothing() {
        answer("dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission", Lists.of());
        // The wrapper is not registered yet, so the call logs missing-instance-error first.
        new ResponseTask(wrapper, view, Message.obtain(), Message.obtain(), 0).run();
        assertTrue(logged("PigeonError").get(0).startsWith("missing-instance-error: "));
        registrar.instanceManager.addInstance(wrapper);
        ResponseTask nullView = new ResponseTask(wrapper, null, Message.obtain(), Message.obtain(), 0);
        // A null view is rejected with a NullPointerException whose message names viewArg.
        assertTrue(assertThrows(NullPointerException.class, nullView::run).getMessage().contains("viewArg"));
        // Neither attempt reached the channel handler.
        assertTrue(received.isEmpty());
    }

    @Test
    public void dartRepliesBecomeOutcomes() {
        List<Object> values = new ArrayList<>();
        // An empty list means success and gives Empty.
        new ReplyForwarder(0, outcome -> values.add(((Outcome) outcome).value)).call(List.of());
        new ReplyAdapter(27, outcome -> values.add(((Outcome) outcome).value)).call(Lists.of("gone", "no such reference", null));
        // A null reply, which the messenger gives when no handler answers, becomes channel-error.
        new ReplyAdapter(28, outcome -> values.add(((Outcome) outcome).value)).call(null);
        assertSame(Empty.INSTANCE, values.get(0));
        assertEquals("no such reference", ((Failure) values.get(1)).message);
        assertEquals("channel-error", ((Failure) values.get(2)).code);
        // With kind 23, a Failure reaching ReferenceReleaser logs its identifier under
        // PigeonProxyApiRegistrar.
        new ReplyAdapter(23, new ReferenceReleaser(7, 0)).call(Lists.of("gone", "no such reference", null));
        assertEquals(List.of("Failed to remove Dart strong reference with identifier: 7"), logged("PigeonProxyApiRegistrar"));
        // A success outcome returns Empty.
        assertSame(Empty.INSTANCE, new ReferenceReleaser(7, 0).call(new Outcome(Empty.INSTANCE)));
    }

    @Test
    public void identifierIsWrittenUnderNumberField() {
        EncoderContext context = new EncoderContext();
        assertNull(new ReferenceReleaser(300, 1).call(context));
        // Expected bytes: a leading 8, then 300 in base-128 form. Since 300 = 2·128 + 44, that is
        // 44 with the high bit set (0xAC), then 2.
        assertArrayEquals(new byte[] {8, (byte) 0xAC, 2}, context.bytes.toByteArray());
    }

    @Test
    public void holderRefusesNullRegistrar() {
        // Every variant from 0 through 4 must reject a null registrar.
        for (int variant = 0; variant <= 4; variant++) {
            int given = variant;
            assertThrows(NullPointerException.class, () -> new RegistrarHolder(null, given));
        }
    }
}
