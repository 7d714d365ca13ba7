/*
 * Tests chat between alice in this JVM and bob and carol in separate processes, all logged in
 * through one gateway. Peers are driven by text commands and their chat transcripts are polled
 * until an expected line shows up or Gui.WAIT runs out.
 */
import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Person-to-person chat and its disabling, and a group chat room hosted by
 * alice (this JVM) that bob and carol (JVMs of their own) join.
 */
public class ChatTest {

    static Peer bob, carol;

    @BeforeClass
    public static void start() throws Exception {
        Fixture.gatewayAndIdentity(11099);
        bob = Peer.start("bob", "bob", 12002, 11099, false);
        carol = Peer.start("carol", "carol", 12003, 11099, false);
        // Both peers must report ready before alice logs in and the tests start.
        bob.expect("ready");
        carol.expect("ready");
        Gui.login("alice", "alice", 12001, 11099, false);
    }

    @AfterClass
    public static void stop() {
        bob.stop();
        carol.stop();
    }

    /**
     * Polls the peer's transcript every 200 ms until the text appears or Gui.WAIT passes, then
     * asserts once more so a timeout fails the test.
     */
    static void waitFor(Peer peer, String text) throws Exception {
        long end = System.currentTimeMillis() + Gui.WAIT;
        while (!peer.send("chats", "chats").contains(text) && System.currentTimeMillis() < end)
            Thread.sleep(200);
        assertTrue(peer.send("chats", "chats").contains(text));
    }

    static void waitFor(String text) throws Exception {
        long end = System.currentTimeMillis() + Gui.WAIT;
        while (!Gui.chats().contains(text) && System.currentTimeMillis() < end)
            Thread.sleep(200);
        // The transcript is the failure message, so a timeout shows what did arrive.
        assertTrue(Gui.chats(), Gui.chats().contains(text));
    }

    @Test
    public void personToPersonChatBothWays() throws Exception {
        // Kind 0 is a person-to-person chat with the named user.
        Gui.startChat(0, new String[] {"bob"});
        Gui.say("bob", "hello bob");
        waitFor(bob, "[alice] alice: hello bob");
        bob.send("say|alice|hi alice", "said");
        waitFor("[bob] alice: hello bob bob: hi alice");
    }

    @Test
    public void groupChatReachesEveryMember() throws Exception {
        // Kind 1 opens a group room; the room name is the second entry.
        Gui.startChat(1, new String[] {"", "lobby"});
        Gui.window(null, "Chat Room: lobby");
        bob.send("join|1|alice|lobby", "joined");
        carol.send("join|1|alice|lobby", "joined");
        // Waits until the last member has entered, so every member is there before anyone speaks.
        waitFor("carol: <Entered Group Chat>");
        bob.send("say|Chat Room: lobby|from bob", "said");
        waitFor("bob: from bob");
        waitFor(carol, "bob: from bob");
        Gui.say("Chat Room: lobby", "from alice");
        waitFor(bob, "alice: from alice");
        waitFor(carol, "alice: from alice");
    }

    @Test
    public void disabledChatRefusesMessages() throws Exception {
        // Carol turns chat off, so alice's message must come back refused in a dialog.
        carol.send("disable", "disabled");
        Gui.startChat(0, new String[] {"carol"});
        Gui.say("carol", "anyone there?");
        assertTrue(Gui.answer(null).contains("not accepting chat messages"));
    }
}
