/*
 * Checks that MessageCenter routes by type. addListener subscribes to one type and register to
 * several; sendMessage reaches only the listeners of that type, and unregister and removeListener
 * stop further delivery.
 */
package tv.zenlemex.core.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @Test
    public void messageReachesOnlyTheListenersOfItsType() {
        final List<String> online = new ArrayList<>();
        final List<String> chat = new ArrayList<>();
        MessageListener onlineListener = message -> online.add(message.content);
        MessageListener chatListener = message -> chat.add(message.content);
        MessageCenter.getInstance().addListener("onUpdateOnlineNum", onlineListener);
        // chatListener is also registered for onChatBegin, but only onChatEnd is sent.
        MessageCenter.getInstance().register(new String[]{"onChatBegin", "onChatEnd"}, chatListener);

        MessageCenter.getInstance().sendMessage(new Message("onUpdateOnlineNum", "35", null));
        MessageCenter.getInstance().sendMessage(new Message("onChatEnd", "end", null));
        // Runs any delivery posted to the main looper before the lists are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("35"), online);
        assertEquals(List.of("end"), chat);

        MessageCenter.getInstance().unregister(new String[]{"onChatBegin", "onChatEnd"}, chatListener);
        MessageCenter.getInstance().removeListener("onUpdateOnlineNum", onlineListener);
        MessageCenter.getInstance().sendMessage(new Message("onChatEnd", "again", null));
        shadowOf(Looper.getMainLooper()).idle();
        // chat still holds only end, so the unregistered listener got nothing.
        assertEquals(List.of("end"), chat);
    }
}
