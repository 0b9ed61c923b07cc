/*
 * Drives a four-column guide popup from remote-control keys. focusLevel picks the active column (0
 * group list, 1 channel list, 2 option list, 3 program list), and the static indices hold the
 * highlighted row in each, shared by every instance and kept across openings. Arrow presses only
 * move highlights; on key release, loadChannels or refreshProgramList rebuilds the next column
 * from CategoryList data. OK runs through keyRepeatTask, which tells a short press (play, replay
 * or book via playbackCallback) from a long one (toggle favorite). Keys, scrolls and group taps
 * restart a 10 s auto-dismiss, and dismissal runs restoreState so the next show starts from the
 * playing channel.
 */
package app.player.ui2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.channel.CategoryList;
import app.channel.Channel;
import app.channel.ChannelGroup;
import app.channel.ProgramList;
import app.common.AppHelper;
import app.crash.NetUtils;

import com.player.views.RVListView;

import setting.MySettings;

public class ChannelGuidePopup {
    /**
     * keyRepeatTask casts this to PlayerActivity.PlaybackEvents, so any value set here must
     * implement that interface. While it is null, a short OK press does nothing.
     */
    public static PlaybackCallback playbackCallback = null;
    /**
     * Splits val into four bytes, XORs each with the constant and rejoins them in the same order.
     * The & 0xFF masks mean only the constant's lowest byte changes the result. The outputs serve
     * as layout and view resource ids.
     */
    private static int decodeInt(int val) {
        int[] bytes = new int[4];
        bytes[3] = (val >> 24) & 0xFF;
        bytes[2] = (val >> 16) & 0xFF;
        bytes[1] = (val >>  8) & 0xFF;
        bytes[0] =  val        & 0xFF;
        for (int i = 0; i < bytes.length; i++)
            bytes[i] ^= 0x5D493E0E;
        return (bytes[0] & 0xFF)
             | (bytes[1] & 0xFF) << 8
             | (bytes[2] & 0xFF) << 16
             | (bytes[3] & 0xFF) << 24;
    }

    /**
     * Maps each char by its position mod 4: positions 0 to 2 are XORed with a constant whose low
     * 16 bits survive the char cast, and position 3 is bit-inverted.
     */
    private static String decodeText(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0: sb.append((char) (chars[i] ^ 0x232ED740)); break;
                case 1: sb.append((char) (chars[i] ^ 0x16E9F110)); break;
                case 2: sb.append((char) (chars[i] ^ 0x5D493E0E)); break;
                case 3: sb.append((char) ~chars[i]);               break;
            }
        }
        return sb.toString();
    }

    /**
     * Active column: 0 group list, 1 channel list, 2 option list, 3 program list. show may also
     * set -1, which matches no arrow-key branch, so arrows are then consumed without moving focus.
     */
    public static int focusLevel = 1;
    /**
     * Highlighted row in each column. These are static, so they outlive dismissal until
     * restoreState reloads them from CategoryList and the saved pair.
     */
    public static int groupIndex = 1;
    public static int channelIndex = 0;
    /**
     * For option index 6, indexOfCurrent splits programs into replay, live and booking. Lower
     * indices always replay and higher ones always book.
     */
    public static int programIndex = 6;
    public static int itemIndex = 0;
    /**
     * Option and slot last sent to playProgram. restoreState and refreshProgramList return to them
     * while CategoryList.dirty is set.
     */
    public static int savedProgramIndex = 6;
    public static int savedItemIndex = 0;

    /**
     * Created on the first resetDismissTimer call and reused, so removeCallbacks can cancel the
     * pending run.
     */
    public Runnable dismissTask;

    /**
     * groups backs every column, while currentGroup and currentPrograms hold the group and program
     * list loaded last.
     */
    public CategoryList groups = null;
    public ChannelGroup currentGroup = null;
    public ProgramList currentPrograms = null;

    public LinearLayout menuPanel;
    public View epgView;
    public ImageView prevArrow;
    public ImageView nextArrow;
    public LinearLayout summaryPanel;
    public RVListView groupList;
    public RVListView channelList;
    public TextView groupTitle;
    public TextView channelTitle;
    public RVListView programList;
    public AppointmentAdapter programAdapter;
    public RVListView optionList;
    public TextView programTitle;
    public WeekdayAdapter optionAdapter;
    public TextView programTime;
    public TextView emptyText;
    public ProgramAdapter channelAdapter;
    public TimeSlotAdapter groupAdapter;

    /**
     * Runs both the dismiss countdown and the OK hold polling on the looper of the thread that
     * built the popup.
     */
    public Handler handler = new Handler();
    public Runnable keyRepeatTask;
    /**
     * Milliseconds counted by keyRepeatTask since OK went down. keyHeld stays true from the first
     * OK ACTION_DOWN until its ACTION_UP.
     */
    public int elapsedMs;
    public boolean keyHeld;
    /**
     * Chooses the level show starts at: 1 (channel list) when true, -1 otherwise.
     */
    public boolean defaultToList = true;

    public View anchorView;
    public View contentView;
    public View detailPanel;
    public Context context;

    public PopupWindow popupWindow;

    /**
     * Receives the group and channel whenever channel focus moves. The key handler calls it
     * without a null check at levels 0 to 2, so it must be set before keys arrive.
     */
    public FocusListener focusListener;

    public interface PlaybackCallback {
    }

    public interface FocusListener {
        void onFocusChanged(int groupIndex, int channelIndex);
    }

    /**
     * Keeps at most one pending dismiss: the first call creates the task, and later calls cancel
     * the queued run before queueing a new one. The popup therefore closes 10 s after the last
     * activity.
     */
    public final void resetDismissTimer() {
        if (dismissTask == null) {
            dismissTask = () -> popupWindow.dismiss();
        } else {
            handler.removeCallbacks(dismissTask);
        }
        handler.postDelayed(dismissTask, 10000L);
    }

    /**
     * restoreState runs before any key handling so that groupAdapter and channelAdapter exist. If
     * groups is null it returns early and both adapters stay null.
     */
    public ChannelGuidePopup(Context ctx, CategoryList groupData) {
        this.groups = groupData;
        this.context = ctx;

        LayoutInflater inflater = LayoutInflater.from(ctx);
        // anchorView is used only to place the first showAtLocation. contentView holds every list
        // and panel looked up below.
        anchorView = inflater.inflate(decodeInt(1896156691), null);
        contentView = inflater.inflate(decodeInt(1896156689), null);

        groupList   = contentView.findViewById(decodeInt(1896222404));
        channelList = contentView.findViewById(decodeInt(1896222405));
        programList = contentView.findViewById(decodeInt(1896222406));
        optionList  = contentView.findViewById(decodeInt(1896222407));

        detailPanel  = contentView.findViewById(decodeInt(1896222389));
        epgView      = contentView.findViewById(decodeInt(1896222391));
        groupTitle   = contentView.findViewById(decodeInt(1896222552));
        channelTitle = contentView.findViewById(decodeInt(1896222553));
        programTitle = contentView.findViewById(decodeInt(1896222558));
        programTime  = contentView.findViewById(decodeInt(1896222559));
        emptyText    = contentView.findViewById(decodeInt(1896222534));
        prevArrow    = contentView.findViewById(decodeInt(1896222378));
        nextArrow    = contentView.findViewById(decodeInt(1896222568));
        summaryPanel = contentView.findViewById(decodeInt(1896222410));
        menuPanel    = contentView.findViewById(decodeInt(1896222413));

        // Sizes each column in pixels to the width of a sample text drawn at the base text size.
        // Size unit 0 is TypedValue.COMPLEX_UNIT_PX.
        TextView measurer = new TextView(ctx);
        measurer.setTextSize(0, ScreenMetrics.baseTextSize);

        int groupWidth   = (int) measurer.getPaint().measureText(decodeText("\u8070\u94A9\uA69F\u6FAC\u8546\u8D6B").intern());
        int channelWidth = (int) measurer.getPaint().measureText(decodeText("\u996D\uA83E\u4B3B\u7639\u84B0\u8FEC\u6A06\u676E\u4713\u6BC8\u500B").intern());
        int programWidth = (int) measurer.getPaint().measureText(decodeText("\uB2F0\u64EB\uBE5A\u9B52\u8E69\u9D04\uA68A\u9D5A\uA666\u81A9\uB5B1\u73F7").intern());
        int summaryWidth = (int) measurer.getPaint().measureText(decodeText("\u55C2\u87FE\u6D5B").intern());
        int optionWidth  = (int) measurer.getPaint().measureText(decodeText("\uB15F\u960F\u700E").intern());

        ViewGroup.LayoutParams lpGroup = groupList.getLayoutParams();
        lpGroup.width = groupWidth;
        groupList.setLayoutParams(lpGroup);

        ViewGroup.LayoutParams lpChannel = channelList.getLayoutParams();
        lpChannel.width = channelWidth * 1;
        channelList.setLayoutParams(lpChannel);

        ViewGroup.LayoutParams lpOption = optionList.getLayoutParams();
        lpOption.width = optionWidth;
        optionList.setLayoutParams(lpOption);

        ViewGroup.LayoutParams lpProgram = programList.getLayoutParams();
        lpProgram.width = programWidth;
        programList.setLayoutParams(lpProgram);

        ViewGroup.LayoutParams lpEmpty = emptyText.getLayoutParams();
        lpEmpty.width = programWidth;
        emptyText.setLayoutParams(lpEmpty);

        ViewGroup.LayoutParams lpSummary = summaryPanel.getLayoutParams();
        lpSummary.width = summaryWidth;
        summaryPanel.setLayoutParams(lpSummary);

        ViewGroup.LayoutParams lpPrev = prevArrow.getLayoutParams();
        // The two arrows each take half the summary width, e.g. a 300 px summary gives two 150 px
        // arrows.
        lpPrev.width = summaryWidth / 2;
        prevArrow.setLayoutParams(lpPrev);

        ViewGroup.LayoutParams lpNext = nextArrow.getLayoutParams();
        lpNext.width = lpPrev.width / 1;
        nextArrow.setLayoutParams(lpNext);

        // Titles use four fifths of the base size, e.g. 30 px becomes 24 px.
        float smallText = ScreenMetrics.baseTextSize * 4 / 5;
        groupTitle.setTextSize(0, smallText);
        channelTitle.setTextSize(0, smallText);
        programTitle.setTextSize(0, smallText);
        programTime.setTextSize(0, smallText);

        optionAdapter = new WeekdayAdapter(ctx);
        optionList.setAdapter(optionAdapter);
        // Tapping an option selects it, redraws the whole option list and reloads the program list
        // for that option.
        optionAdapter.listener = pos -> {
            programIndex = pos;
            optionAdapter.notifyDataSetChanged();
            refreshProgramList();
        };

        restoreState();
        elapsedMs = 0;

        // Polled while OK is held: a hold longer than 600 ms toggles the favorite instead of playing.
        keyRepeatTask = () -> {
            // The task runs at once on OK down and then every 100 ms while OK is held. If OK is
            // released at about 250 ms, the runs at 0, 100 and 200 ms count 100 to 300 and
            // requeue, and the run at 300 ms sees keyHeld false and plays. If OK stays down, the
            // seventh run pushes the count to 700, past 600, and takes the long-press path without
            // waiting for release.
            elapsedMs += 100;
            if (elapsedMs > 600) {
                elapsedMs = 0;
                handler.removeCallbacks(keyRepeatTask);
                // A long press acts only in the channel column; at other levels it is dropped.
                if (focusLevel == 1) {
                    toggleFavorite(channelIndex);
                }
                return;
            }
            if (keyHeld) {
                handler.postDelayed(keyRepeatTask, 100L);
                return;
            }
            // Short press: the count is reset so the next OK starts from zero.
            elapsedMs = 0;
            handler.removeCallbacks(keyRepeatTask);
            if (playbackCallback == null) {
                return;
            }
            switch (focusLevel) {
                case 1:
                    ((com.player.activity.PlayerActivity.PlaybackEvents) playbackCallback).playChannel(groupIndex, channelIndex);
                    break;
                case 3:
                    // Earlier programs are replayed, the running one plays live, later ones are booked.
                    if (programIndex == 6) {
                        // Slot index of the program airing now in the option-6 list, or -1 if that
                        // list is empty.
                        int liveIndex = groups
                                .get(groupIndex)
                                .channels
                                .get(channelIndex)
                                .groups
                                .get(programIndex)
                                .indexOfCurrent();
                        if (itemIndex == liveIndex) {
                            ((com.player.activity.PlayerActivity.PlaybackEvents) playbackCallback).playChannel(groupIndex, channelIndex);
                            return;
                        }
                        if (itemIndex < liveIndex) {
                            savedProgramIndex = programIndex;
                            savedItemIndex = itemIndex;
                            ((com.player.activity.PlayerActivity.PlaybackEvents) playbackCallback).playProgram(groupIndex, channelIndex, savedProgramIndex, savedItemIndex);
                            return;
                        }
                    } else if (programIndex < 6) {
                        savedProgramIndex = programIndex;
                        savedItemIndex = itemIndex;
                        ((com.player.activity.PlayerActivity.PlaybackEvents) playbackCallback).playProgram(groupIndex, channelIndex, savedProgramIndex, savedItemIndex);
                        return;
                    }
                    // Reached for option-6 slots after the live one and for options above 6. The
                    // row at getAppointment(4) is redrawn before booking and the chosen row after
                    // it, so both reflect the updated settings.
                    programAdapter.notifyItemChanged(MySettings.get().getAppointment(4));
                    ((com.player.activity.PlayerActivity.PlaybackEvents) playbackCallback).appointProgram(groupIndex, channelIndex, programIndex, itemIndex);
                    programAdapter.notifyItemChanged(itemIndex);
                    break;
            }
        };

        // Key codes follow Android: 19 up, 20 down, 21 left, 22 right, 23 centre, 66 enter, 82
        // menu. Handled key-down events return true so the key is consumed; other codes return
        // false.
        contentView.setOnKeyListener((view, keyCode, event) -> {
            int prevGroup, nextGroup;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                resetDismissTimer();
                switch (keyCode) {
                    // Left steps focus one column back. Each branch redraws the rows that lose and
                    // gain the highlight.
                    case 21:
                        if (focusLevel == 3) {
                            focusLevel--;
                            optionAdapter.notifyItemChanged(programIndex);
                            programAdapter.notifyItemChanged(itemIndex);
                        } else if (focusLevel == 2) {
                            focusLevel--;
                            channelAdapter.notifyItemChanged(channelIndex);
                            optionAdapter.notifyItemChanged(programIndex);
                            channelList.smoothScrollToPosition(channelIndex);
                            focusListener.onFocusChanged(groupIndex, channelIndex);
                        } else if (focusLevel == 1) {
                            // In the channel column, Left first closes the detail panel and stays
                            // at level 1. Only a second Left moves focus to the group list.
                            if (detailPanel.isShown()) {
                                showChannelList();
                            } else {
                                focusLevel--;
                                channelAdapter.notifyItemChanged(channelIndex);
                                groupAdapter.notifyItemChanged(groupIndex);
                                groupList.smoothScrollToPosition(groupIndex);
                            }
                        }
                        return true;
                    case 22:
                        if (focusLevel == 0) {
                            // Entering the channel column needs a non-empty group. channelIndex
                            // may be -1 after loadChannels, so it is clamped to the first row.
                            if (groups.get(groupIndex).channels.size() != 0) {
                                focusLevel++;
                                if (channelIndex < 0 || channelIndex >= groups.get(groupIndex).channels.size()) {
                                    channelIndex = 0;
                                }
                                groupAdapter.notifyItemChanged(groupIndex);
                                channelAdapter.notifyItemChanged(channelIndex);
                                channelList.smoothScrollToPosition(channelIndex);
                                focusListener.onFocusChanged(groupIndex, channelIndex);
                            }
                        } else if (focusLevel == 1) {
                            // The first Right opens the detail panel with fresh programs while
                            // focus stays on the channel. A second Right moves focus into the
                            // option column.
                            if (!detailPanel.isShown()) {
                                refreshProgramList();
                                detailPanel.setVisibility(View.VISIBLE);
                                menuPanel.setVisibility(1);
                                summaryPanel.setVisibility(View.GONE);
                                groupList.setVisibility(View.GONE);
                            } else {
                                focusLevel++;
                                channelAdapter.notifyItemChanged(channelIndex);
                                optionAdapter.notifyItemChanged(programIndex);
                            }
                        } else if (focusLevel == 2) {
                            // The program column opens only when the channel has at least nine
                            // program lists, so every option index from 0 to 8 reachable in column
                            // 2 has one.
                            if (groups.get(groupIndex).channels.get(channelIndex).groups.size() >= 9) {
                                focusLevel++;
                                optionAdapter.notifyItemChanged(programIndex);
                                programAdapter.notifyItemChanged(itemIndex);
                                programList.smoothScrollToPosition(itemIndex);
                                if (itemIndex == 0) {
                                    programList.getLayoutManager().scrollToPosition(0);
                                }
                            }
                        }
                        return true;
                    case 19:
                        switch (focusLevel) {
                            case 0:
                                if (groupIndex > 0) {
                                    // Post-decrement: prevGroup receives the old row, so both the
                                    // old and new rows are redrawn.
                                    prevGroup = groupIndex--;
                                    groupAdapter.notifyItemChanged(prevGroup);
                                    groupAdapter.notifyItemChanged(groupIndex);
                                    groupList.smoothScrollToPosition(groupIndex);
                                }
                                return true;
                            case 1:
                                if (channelIndex > 0) {
                                    prevGroup = channelIndex--;
                                    channelAdapter.notifyItemChanged(prevGroup);
                                    channelAdapter.notifyItemChanged(channelIndex);
                                    channelList.smoothScrollToPosition(channelIndex);
                                } else {
                                    // Up on the first channel wraps to the last one and jumps
                                    // there with scrollToPosition instead of scrolling smoothly.
                                    channelIndex = groups.get(groupIndex).channels.size() - 1;
                                    channelAdapter.notifyItemChanged(0);
                                    channelAdapter.notifyItemChanged(channelIndex);
                                    channelList.getLayoutManager().scrollToPosition(channelIndex);
                                }
                                focusListener.onFocusChanged(groupIndex, channelIndex);
                                return true;
                            case 2:
                                if (programIndex > 0) {
                                    prevGroup = programIndex--;
                                    optionAdapter.notifyItemChanged(prevGroup);
                                    optionAdapter.notifyItemChanged(programIndex);
                                }
                                return true;
                            case 3:
                                if (itemIndex > 0) {
                                    prevGroup = itemIndex--;
                                    programAdapter.notifyItemChanged(prevGroup);
                                    programAdapter.notifyItemChanged(itemIndex);
                                    programList.smoothScrollToPosition(itemIndex);
                                }
                                return true;
                            default:
                                return true;
                        }
                    case 20:
                        switch (focusLevel) {
                            case 0:
                                if (groupIndex < groups.size() - 1) {
                                    nextGroup = groupIndex++;
                                    groupAdapter.notifyItemChanged(nextGroup);
                                    groupAdapter.notifyItemChanged(groupIndex);
                                    groupList.smoothScrollToPosition(groupIndex);
                                }
                                return true;
                            case 1:
                                if (channelIndex < groups.get(groupIndex).channels.size() - 1) {
                                    nextGroup = channelIndex++;
                                    channelAdapter.notifyItemChanged(nextGroup);
                                    channelAdapter.notifyItemChanged(channelIndex);
                                    channelList.smoothScrollToPosition(channelIndex);
                                } else {
                                    // Down on the last channel wraps to the first one.
                                    channelIndex = 0;
                                    channelAdapter.notifyItemChanged(groups.get(groupIndex).channels.size() - 1);
                                    channelAdapter.notifyItemChanged(channelIndex);
                                    channelList.getLayoutManager().scrollToPosition(0);
                                }
                                focusListener.onFocusChanged(groupIndex, channelIndex);
                                return true;
                            case 2:
                                // The option index stops at 8, matching the nine lists required to
                                // enter column 3.
                                if (programIndex < 8) {
                                    nextGroup = programIndex++;
                                    optionAdapter.notifyItemChanged(nextGroup);
                                    optionAdapter.notifyItemChanged(programIndex);
                                }
                                return true;
                            case 3:
                                // Stops at the last slot of the selected option's program list.
                                if (itemIndex < groups.get(groupIndex)
                                        .channels.get(channelIndex)
                                        .groups.get(programIndex).size() - 1) {
                                    nextGroup = itemIndex++;
                                    programAdapter.notifyItemChanged(nextGroup);
                                    programAdapter.notifyItemChanged(itemIndex);
                                    programList.smoothScrollToPosition(itemIndex);
                                }
                                return true;
                            default:
                                return true;
                        }
                    case 23:
                    case 66:
                        // Key repeat sends further ACTION_DOWN events while OK is held; keyHeld
                        // lets only the first one start keyRepeatTask.
                        if (!keyHeld) {
                            keyHeld = true;
                            handler.post(keyRepeatTask);
                        }
                        return true;
                    case 82:
                        // Menu toggles the favorite at once, with the same effect as a long OK
                        // press.
                        if (focusLevel == 1) {
                            toggleFavorite(channelIndex);
                        }
                        return true;
                    default:
                        return false;
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                // Rebuilding waits for key release: repeated down events only move the highlight,
                // and the next column is reloaded once for the row finally chosen.
                if (keyCode == 19 || keyCode == 20 || keyCode == 22) {
                    if (focusLevel == 0) {
                        loadChannels();
                    } else if (focusLevel >= 1 && focusLevel <= 2) {
                        // Moving to a channel other than CategoryList.channelIndex resets the
                        // option to 6, and returning to it restores savedProgramIndex. A false
                        // CategoryList.dirty also forces 6. At level 2, programIndex is kept.
                        if (focusLevel == 1) {
                            if (channelIndex != CategoryList.channelIndex) {
                                programIndex = 6;
                            } else {
                                programIndex = savedProgramIndex;
                            }
                        }
                        if (focusLevel == 1 && !CategoryList.dirty) {
                            programIndex = 6;
                        }
                        optionAdapter.notifyDataSetChanged();
                        refreshProgramList();
                    }
                    return true;
                }
                if (keyCode == 23 || keyCode == 66) {
                    // keyRepeatTask reads this on its next run to decide between a short and a
                    // long press.
                    keyHeld = false;
                    return true;
                }
                return false;
            } else {
                return false;
            }
        });

        // Clicking the summary opens the detail panel like the first Right in the channel column,
        // without changing focus.
        summaryPanel.setOnClickListener(v -> {
            refreshProgramList();
            detailPanel.setVisibility(View.VISIBLE);
            menuPanel.setVisibility(View.VISIBLE);
            summaryPanel.setVisibility(View.GONE);
            groupList.setVisibility(View.GONE);
        });
        menuPanel.setOnClickListener(new ClickForwarder(this));

        // Any scroll-state change on the three lists restarts the dismiss timer.
        groupList.addOnScrollListener(new ChannelListListener(this));
        channelList.addOnScrollListener(new ProgramListListener(this));
        programList.addOnScrollListener(new EpisodeListListener(this));
    }

    /**
     * Adds the channel at index in the current group to the group-0 list, or removes it, and
     * stores the choice in MySettings. Nothing changes unless the current group's label equals the
     * decoded text. channel.favorite is flipped rather than read back from settings, so it must
     * already agree with isChannelFavored.
     */
    public final void toggleFavorite(int index) {
        ChannelGroup cat = groups.get(groupIndex);
        String title = cat.label;
        if (!decodeText("").intern().equals(title)) {
            return;
        }
        Channel channel = cat.channels.get(index);
        if (MySettings.get().isChannelFavored(channel)) {
            groups.get(0).channels.remove(channel);
            MySettings.get().setFavoredChannel(channel, false);
            AppHelper.toast(channel.name + decodeText("\u8AB2\uA2C6\u5386\u9AC9\u528F").intern());
        } else {
            groups.get(0).channels.add(channel);
            MySettings.get().setFavoredChannel(channel, true);
            AppHelper.toast(channel.name + decodeText("\u8AB2\uA3B0\u6F6B\u9AC9\u528F").intern());
        }
        channel.favorite = !channel.favorite;
        // Redraws only that one row.
        channelAdapter.notifyItemRangeChanged(index, 1);
    }

    /**
     * Returns to the list view: summary and group list shown, detail and menu panels hidden. Focus
     * is left as it is.
     */
    public void showChannelList() {
        summaryPanel.setVisibility(View.VISIBLE);
        groupList.setVisibility(View.VISIBLE);
        detailPanel.setVisibility(View.GONE);
        menuPanel.setVisibility(View.GONE);
    }

    /**
     * Shows the no-data text when channelIndex is negative, when any index is out of range, or
     * when the channel has fewer than seven program lists. Otherwise it shows the program list for
     * the selected group, channel and option.
     */
    public void refreshProgramList() {
        int ch = channelIndex;
        CategoryList data = groups;
        int g = groupIndex;
        int p = programIndex;
        String noData = decodeText("\uB1C2\u94F0\uBC8C\u8911\u8415").intern();
        if (ch < 0) {
            programList.setVisibility(View.GONE);
            emptyText.setText(noData);
            emptyText.setTextSize(0, ScreenMetrics.baseTextSize);
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        if (g < data.size()
                && ch < data.get(g).channels.size()
                && data.get(g).channels.get(ch).groups.size() > p) {
            currentPrograms = data.get(g).channels.get(ch).groups.get(p);
            // Reads the channel's first url, so the channel needs at least one.
            String url = groups.get(groupIndex).channels.get(channelIndex).urls.get(0);
            // Marks the list loaded when NetUtils.isSuspiciousName accepts that url.
            if (NetUtils.isSuspiciousName(url)) {
                currentPrograms.loaded = true;
            }
            if (groups.get(groupIndex).channels.get(channelIndex).groups.size() < 7) {
                programList.setVisibility(View.GONE);
                emptyText.setText(noData);
                emptyText.setTextSize(0, ScreenMetrics.baseTextSize);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                if (programList.getVisibility() != View.VISIBLE) {
                    programList.setVisibility(View.VISIBLE);
                }
                emptyText.setVisibility(View.GONE);
                optionAdapter.notifyDataSetChanged();
                // A new adapter is built on every refresh, bound to the currently selected
                // channel.
                programAdapter = new AppointmentAdapter(context,
                        groups.get(groupIndex).channels.get(channelIndex));
                programList.setAdapter(programAdapter);
                // Row choice: the saved slot when CategoryList.dirty is set and this option is the
                // saved one. Otherwise it is the slot airing now for option 6 and the first slot
                // for any other option.
                if (programIndex == 6) {
                    if (CategoryList.dirty && programIndex == savedProgramIndex) {
                        itemIndex = savedItemIndex;
                    } else {
                        itemIndex = currentPrograms.indexOfCurrent();
                    }
                } else if (CategoryList.dirty && programIndex == savedProgramIndex) {
                    itemIndex = savedItemIndex;
                } else {
                    itemIndex = 0;
                }
                // Scrolls so the row sits about halfway down, e.g. divisorF 8 and itemIndex 10
                // give position 6, while itemIndex 2 clamps to 0.
                int scrollPos = Math.max(0, itemIndex - ScreenMetrics.divisorF / 2);
                programList.getLayoutManager().scrollToPosition(scrollPos);
            }
        } else {
            new ProgramList();
            programList.setVisibility(View.GONE);
            emptyText.setText(noData);
            emptyText.setTextSize(0, ScreenMetrics.baseTextSize);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the channel column for groupIndex. The highlight lands on the playing channel only
     * in the playing category; otherwise channelIndex is -1 until Right clamps it to 0.
     */
    public void loadChannels() {
        channelIndex = groupIndex == CategoryList.categoryIndex
                ? CategoryList.channelIndex
                : -1;
        currentGroup = groups.get(groupIndex);
        // Groups with a non-empty label show a one-row placeholder channel instead of their own
        // channels.
        if (!currentGroup.label.isEmpty()) {
            ChannelGroup placeholder = new ChannelGroup();
            Channel dummy = new Channel();
            dummy.name = decodeText("").intern();
            dummy.title = decodeText("").intern();
            placeholder.channels.add(dummy);
            channelAdapter = new ProgramAdapter(context, placeholder);
        } else {
            channelAdapter = new ProgramAdapter(context, currentGroup);
        }
        channelList.setAdapter(channelAdapter);
        // Keeps the highlight about four rows down, e.g. channel 10 scrolls to 6, and -1 clamps to
        // 0.
        int scrollPos = Math.max(0, channelIndex - 4);
        channelList.getLayoutManager().scrollToPosition(scrollPos);
        channelAdapter.itemListener = idx -> toggleFavorite(idx);
    }

    /**
     * Returns false until show has created the window.
     */
    public boolean isPopupShowing() {
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing();
    }

    /**
     * Rebuilds the selection from the playing category and channel. An out-of-range categoryIndex
     * falls back to 1 when there are several groups, otherwise to 0, with channel 0. Focus returns
     * to the channel column and the panels to the list view. Any exception is printed and
     * swallowed, which can leave state partly updated.
     */
    public void restoreState() {
        if (groups == null) {
            return;
        }
        try {
            if (CategoryList.categoryIndex >= groups.size()) {
                if (groups.size() > 1) {
                    CategoryList.categoryIndex = 1;
                } else {
                    CategoryList.categoryIndex = 0;
                }
                CategoryList.channelIndex = 0;
            }
            focusLevel = 1;
            groupIndex = CategoryList.categoryIndex;
            channelIndex = CategoryList.channelIndex;
            programIndex = savedProgramIndex;
            itemIndex = savedItemIndex;
            currentGroup = groups.getCurrentCategory();
            currentPrograms = groups.getCurrentDetail();
            groupAdapter = new TimeSlotAdapter(context, groups);
            groupList.setAdapter(groupAdapter);
            loadChannels();
            groupList.getLayoutManager().scrollToPosition(Math.max(0, groupIndex - 4));
            channelList.getLayoutManager().scrollToPosition(Math.max(0, channelIndex - 4));
            // Tapping a group selects it, reloads its channels, closes the detail panel and
            // restarts the dismiss timer.
            groupAdapter.listener = pos -> {
                int old = groupIndex;
                groupIndex = pos;
                groupAdapter.notifyItemChanged(old);
                groupAdapter.notifyItemChanged(groupIndex);
                loadChannels();
                showChannelList();
                resetDismissTimer();
            };
            // Replaces the listener set by loadChannels with one that also restarts the timer.
            channelAdapter.itemListener = idx -> {
                toggleFavorite(idx);
                resetDismissTimer();
            };
            showChannelList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call creates the window: transparent, focusable so the key listener receives
     * events, closed by outside touches and drawn unclipped. Its dismiss listener cancels the
     * countdown and runs restoreState.
     */
    public void show() {
        View anchor;
        if (popupWindow != null) {
            anchor = contentView;
        } else {
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setClippingEnabled(false);
            popupWindow.update();
            popupWindow.setOnDismissListener(() -> {
                handler.removeCallbacks(dismissTask);
                restoreState();
            });
            anchor = anchorView;
        }

        // 8388611 is Gravity.START, so the window sits at the start edge with no offset.
        popupWindow.showAtLocation(anchor, 8388611, 0, 0);

        if (MySettings.get().isShowEpgList()) {
            epgView.setVisibility(View.VISIBLE);
        } else {
            epgView.setVisibility(View.GONE);
        }

        if (defaultToList) {
            focusLevel = 1;
        } else {
            focusLevel = -1;
        }

        // Needs channelAdapter, which restoreState creates. Redraws the focused row and starts the
        // countdown.
        channelAdapter.notifyItemChanged(channelIndex);
        resetDismissTimer();
    }
}
