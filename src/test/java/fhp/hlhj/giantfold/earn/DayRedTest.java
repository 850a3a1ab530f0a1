package fhp.hlhj.giantfold.earn;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import fhp.hlhj.giantfold.Contents;
import fhp.hlhj.giantfold.R;
import fhp.hlhj.giantfold.activity.red.DayRed;
import fhp.hlhj.giantfold.customView.DayRedDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** C2: the daily red packet, claimed, shared and moved to the balance. */
public class DayRedTest extends EarnTest {
    @Test
    public void claimShareAndMoveToBalance() {
        loginNew();
        DayRed red = open(DayRed.class);
        click(red, R.id.btEarn);
        Dialog dialog = packet();
        // The dialog must show the same string the server stored for the packet.
        String amount = user().get("tthb_not_trans_to_balance").getAsString();
        assertEquals(amount, ((TextView) dialog.findViewById(R.id.tvAmount)).getText().toString());

        dialog.findViewById(R.id.btShare).performClick();
        waitFor("the share", () -> !dialog.isShowing() && text(red, R.id.tvRedNum).equals(amount));
        assertEquals("2", user().get("tthb_status").getAsString());

        click(red, R.id.tv2);
        waitFor("the balance", () -> text(red, R.id.tvRedNum).equals("0.00"));
        // The starting balance is 5, and the delta allows for double rounding.
        assertEquals(5 + Double.parseDouble(amount), user().get("balance").getAsDouble(), 0.001);
    }

    /** Claimed but not shared: the dialog shows the packet again; shared: no more today; nothing to move. */
    @Test
    public void statusRulesAndEmptyMove() {
        loginNew();
        DayRed red = open(DayRed.class);
        click(red, R.id.btEarn);
        String amount = ((TextView) packet().findViewById(R.id.tvAmount)).getText().toString();
        // Closing without sharing leaves tthb_status at "0", so the same packet is offered again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btClose).performClick();

        DayRed again = open(DayRed.class);
        assertEquals("0", Contents.INSTANCE.getUserInfo().getTthb_status());
        ShadowDialog.reset();
        click(again, R.id.btEarn);
        assertEquals(amount, ((TextView) packet().findViewById(R.id.tvAmount)).getText().toString());
        packet().findViewById(R.id.btShare).performClick();
        waitFor("the share", () -> "2".equals(Contents.INSTANCE.getUserInfo().getTthb_status()));

        // Reset so getLatestDialog() returns null unless this click opens a new dialog.
        ShadowDialog.reset();
        click(again, R.id.btEarn);
        assertEquals("今天已经不能领红包了哟", lastToast());
        assertNull(ShadowDialog.getLatestDialog());

        click(again, R.id.tv2);
        waitFor("the balance", () -> text(again, R.id.tvRedNum).equals("0.00"));
        // A second move with nothing left must be refused.
        click(again, R.id.tv2);
        waitFor("the refusal", () -> "没有可转入的红包".equals(lastToast()));
        assertEquals("0.00", user().get("tthb_not_trans_to_balance").getAsString());
    }

    /**
     * Waits until the latest dialog is a showing DayRedDialog; a closed earlier packet does not
     * count.
     */
    private static Dialog packet() {
        waitFor("the packet", () -> ShadowDialog.getLatestDialog() instanceof DayRedDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
