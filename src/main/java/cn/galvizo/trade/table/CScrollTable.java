/*
 * Renders a table with up to three column groups: an optional fixed left column, a middle block
 * that scrolls horizontally with its header titles, and an optional right column for an operation
 * or value. InitGUI binds the child views from the inflated layout and registers this object on
 * its scroll views, so all vertical scrolls stay aligned and the middle header and body move
 * together horizontally. Callers set the titles, the column flags and the checking mode, then call
 * InitData or updateData. Those calls append rows, measure the text to give each column one width
 * and each row one height, and spread any spare width across the middle columns. A row click moves
 * a highlight shared by all three groups, and scrolling the middle list to its bottom asks the
 * OnAddMoreListener for more rows.
 */
package cn.galvizo.trade.table;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.FontMetrics;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.CGlobalInfo;
import cn.galvizo.lxzq.trade.link.CTradeLink;
import cn.galvizo.trade.stock.common.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Acts as the listener for all five of its own scroll views, so the scroll callbacks below compare
 * the source view against the stored fields to decide which sibling views to move.
 */
public class CScrollTable extends LinearLayout implements ScrollViewListener, HorizontalScrollViewListener {
    /**
     * Horizontal margins in pixels given to each middle title and each middle cell.
     */
    private static int MARGIN_LEFT = 5;
    private static int MARGIN_RIGHT = 5;
    /**
     * EXTRA_WIDTH is added to every measured column width and EXTRA_HEIGHT to the common row
     * height, as padding beyond the measured text.
     */
    private static int EXTRA_WIDTH = 10;
    private static int EXTRA_HEIGHT = 10;
    int scrollViewY = 0;
    private TextView tvFirstTitle = null;
    private TextView tvLastTitle = null;

    private ImageView m_ivNaviLeft = null;
    private ImageView m_ivNaviRight = null;

    private LinearLayout m_llOtherTitles = null;
    /**
     * Background drawable applied to the middle header strip and to the first and last title
     * views.
     */
    private int m_iTitleBgResId = CTradeLink.drawable.getShape1();
    private List<TextView> m_lstMiddleTitles = new ArrayList<TextView>();
    /**
     * One entry per row in row order, each holding that row's middle cell views in column order;
     * setRowColor and the sizing pass in updateData index it by row and then by column.
     */
    private List<List<View>> m_lstDataLines = new ArrayList<List<View>>();
    /**
     * Filled only in multi-check mode, with one check box per left row in row order, so a list
     * index equals the row index.
     */
    private List<CheckBox> m_lstLeftCheckBoxes = new ArrayList<CheckBox>();
    /**
     * Filled only in single-check mode, with one radio button per left row in row order, so a list
     * index equals the row index.
     */
    private List<RadioButton> m_lstLeftRadioButtons = new ArrayList<RadioButton>();
    private LinearLayout m_llLeftList = null;
    private LinearLayout m_llMiddleList = null;
    private LinearLayout m_llRightList = null;
    private ObservableScrollView m_svLeftVScroll = null;
    private ObservableHorizontalScrollView m_hsvTopHScroll = null;
    private ObservableScrollView m_svRightVScroll = null;
    private ObservableScrollView m_svMiddleVScroll = null;
    private ObservableHorizontalScrollView m_hsvMiddleHScroll = null;
    private boolean isDesc = false;
    private TextView m_tvAddMore = null;
    private ProgressBar m_pbProgress = null;
    private LinearLayout m_llAddMoreContent = null;
    private boolean m_bHasOperList = false;
    private boolean m_bHasFixedList = false;
    /**
     * Index into each row's value list of the value whose text picks the row's text color; -1
     * leaves no column chosen.
     */
    private int m_iColorColumn = -1;
    private int m_iTitleTextSize = 15;
    private int m_iTitleTextColor = Color.YELLOW;
    private int m_iTextSize = 15;
    private int m_iLineMagin = 3;
    /**
     * Row currently highlighted; a row click repaints this row with the normal background and the
     * newly clicked row with the focus background.
     */
    private int m_iFocusRow = 0;
    private boolean m_bSingleCheckable = false;
    private boolean m_bMultiCheckable = false;
    private boolean m_bSetFirstColumnColorable = false;
    private OnRowClickListener m_onRowClickListener;
    private OnRowCheckedListener m_onRowCheckedListener;
    private OnRowSelectedListener m_onRowSelectedListener;
    private OnAddMoreListener m_onAddMoreListener;
    private String m_strFirstTitle = null;
    private String m_strLastTitle = null;
    /**
     * All rows received so far; updateData appends to it and builds new views only for rows past
     * the previous size.
     */
    private List<List<Object>> m_data = new ArrayList<List<Object>>();
    /**
     * For each middle column, the widest measured text of its title or any of its cells, plus
     * EXTRA_WIDTH; headers and cells share it so the columns line up.
     */
    Vector<Integer> m_vtMiddleWidths = new Vector<Integer>();
    /**
     * Target table width in pixels; 0 means updateData takes the display width the first time it
     * runs.
     */
    private int m_iMaxWidth = 0;
    private boolean m_bHasMoreData = false;// 代表是否有更多数据加载
    /**
     * Guards load-more: cleared when onAddMore is requested and set again at the end of
     * updateData, so reaching the bottom again while a request is pending does nothing.
     */
    private boolean m_bDataHasBeenReceived = true;
    /**
     * Created once and kept, so the no-more-data notice is shown at most once for this table.
     */
    private Toast m_toast = null;

    public CScrollTable(Context context) {
        super(context);
    }

    public CScrollTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds the child views by id from the inflated layout; run it before setting titles or data,
     * because those methods use these fields or skip work when they are null. Each scroll view
     * that is found gets this object as its listener. The left and middle vertical bars and the
     * top horizontal bar are turned off; the other bars keep their defaults.
     */
    public void InitGUI() {
        tvFirstTitle = (TextView) findViewById(CTradeLink.id.getSzTvFirsttitle());
        tvLastTitle = (TextView) findViewById(CTradeLink.id.getSzTvLasttitle());
        m_llOtherTitles = (LinearLayout) findViewById(CTradeLink.id.getSzLlOthertitles());
        m_llLeftList = (LinearLayout) findViewById(CTradeLink.id.getSzLlLeftlist());
        m_llMiddleList = (LinearLayout) findViewById(CTradeLink.id.getSzLlMiddlelist());
        m_llRightList = (LinearLayout) findViewById(CTradeLink.id.getSzLlRightlist());
        m_svLeftVScroll = (ObservableScrollView) findViewById(CTradeLink.id.getSzSvLeftscroll());
        if (m_svLeftVScroll != null) {
            m_svLeftVScroll.setScrollViewListener(this);
            m_svLeftVScroll.setVerticalScrollBarEnabled(false);
        }
        m_svRightVScroll = (ObservableScrollView) findViewById(CTradeLink.id.getSzSvRightscroll());
        if (m_svRightVScroll != null) {
            m_svRightVScroll.setScrollViewListener(this);
        }
        m_hsvTopHScroll = (ObservableHorizontalScrollView) findViewById(CTradeLink.id.getSzHsvTopscroll());
        if (m_hsvTopHScroll != null) {
            m_hsvTopHScroll.setHorizontalScrollViewListener(this);
            m_hsvTopHScroll.setHorizontalScrollBarEnabled(false);
        }
        m_hsvMiddleHScroll = (ObservableHorizontalScrollView) findViewById(CTradeLink.id.getSzHsvMiddlescroll());
        if (m_hsvMiddleHScroll != null) {
            m_hsvMiddleHScroll.setHorizontalScrollViewListener(this);
        }
        m_svMiddleVScroll = (ObservableScrollView) findViewById(CTradeLink.id.getSzSvMiddlescroll());
        if (m_svMiddleVScroll != null) {
            m_svMiddleVScroll.setScrollViewListener(this);
            m_svMiddleVScroll.setVerticalScrollBarEnabled(false);
        }

        m_llAddMoreContent = (LinearLayout) findViewById(CTradeLink.id.getSzLlAddmore());
        m_pbProgress = (ProgressBar) findViewById(CTradeLink.id.getSzPbProgressbar());
        m_tvAddMore = (TextView) findViewById(CTradeLink.id.getSzTvAddmore());
    }

    public void setOnAddMoreListener(OnAddMoreListener onAddMoreListener) {
        m_onAddMoreListener = onAddMoreListener;
    }

    /**
     * Turning single mode on turns multi mode off, and setMultiCheckable does the reverse, so at
     * most one mode is true. The recursion stops because the nested call passes false. Set the
     * mode before adding rows, since addLeftItem reads it to choose between a check box, a radio
     * button or neither.
     */
    public void setSingleCheckable(boolean singleChecked) {
        m_bSingleCheckable = singleChecked;
        if (m_bSingleCheckable) {
            setMultiCheckable(false);
        }
    }

    public void setMultiCheckable(boolean multiChecked) {
        m_bMultiCheckable = multiChecked;
        if (m_bMultiCheckable) {
            setSingleCheckable(false);
        }
    }

    /**
     * 获取是否多选
     *
     * @return true:多选 false:不多选
     */
    public boolean isMultiCheckable() {
        return m_bMultiCheckable;
    }

    /**
     * 获取是否单选
     *
     * @return true:单选 false:不单选
     */
    public boolean isSingleCheckable() {
        return m_bSingleCheckable;
    }

    /**
     * In single mode, scans the radio buttons for the first checked one. In multi mode, returns
     * the lowest checked row, so checked rows {2, 5} give 2. Returns -1 when nothing is checked,
     * when there are no rows, or when neither mode is on.
     */
    public int getCheckedPosition() {
        if (isSingleCheckable()) {
            int count = m_lstLeftRadioButtons.size();
            if (count == 0) {
                return -1;
            }
            for (int i = 0; i < count; i++) {
                RadioButton rb = m_lstLeftRadioButtons.get(i);
                if (rb.isChecked()) {
                    return i;
                }
            }
            return -1;
        } else if (isMultiCheckable()) {
            int[] szPos = getCheckedPositions();
            return szPos != null && szPos.length > 0 ? szPos[0] : -1;
        }

        return -1;
    }

    /**
     * 获取选定的位置
     *
     * @return 选中的
     */
    public int[] getCheckedPositions() {
        // Counts the checked boxes first so the array has exactly that size, then fills it with
        // row indices in ascending order: boxes [off, on, off, on] give {1, 3}. In multi mode, an
        // empty box list gives null, but rows with none checked give an empty array. In single
        // mode the result is a one-element array or null.
        if (isMultiCheckable()) {
            int count = m_lstLeftCheckBoxes.size();
            if (count == 0) {
                return null;
            }
            int num = 0;
            for (int i = 0; i < count; i++) {
                CheckBox cb = m_lstLeftCheckBoxes.get(i);
                if (cb.isChecked()) {
                    num++;
                }
            }
            int[] szPos = new int[num];
            for (int i = 0, j = 0; i < count; i++) {
                CheckBox cb = m_lstLeftCheckBoxes.get(i);
                if (cb.isChecked()) {
                    szPos[j] = i;
                    j++;
                }
            }
            return szPos;
        } else if (isSingleCheckable()) {
            int iPos = getCheckedPosition();
            if (iPos != -1) {
                return new int[]{iPos};
            }
        }
        return null;
    }

    /**
     * True only when at least one check box exists and every one is off: the loop reaches its
     * return at the last index only if it never broke on a checked box. An empty list, or any mode
     * other than multi, gives false.
     */
    public boolean isUnselectedAll() {
        if (isMultiCheckable()) {
            int count = m_lstLeftCheckBoxes.size();
            for (int i = 0; i < count; i++) {
                CheckBox cb = m_lstLeftCheckBoxes.get(i);
                if (cb.isChecked()) {
                    break;
                }
                if (i == count - 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mirror of isUnselectedAll: true only when at least one check box exists and all of them are
     * on; an empty list gives false.
     */
    public boolean isSelectedAll() {
        if (isMultiCheckable()) {
            int count = m_lstLeftCheckBoxes.size();
            for (int i = 0; i < count; i++) {
                CheckBox cb = m_lstLeftCheckBoxes.get(i);
                if (!cb.isChecked()) {
                    break;
                }
                if (i == count - 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each setChecked call that changes a box's state fires that row's check listener, so
     * OnRowSelectedListener is told once per changed row.
     */
    public void selectedAll() {
        if (isMultiCheckable()) {
            int count = m_lstLeftCheckBoxes.size();
            for (int i = 0; i < count; i++) {
                m_lstLeftCheckBoxes.get(i).setChecked(true);
            }
        }
    }

    public void unSelectedAll() {
        if (isMultiCheckable()) {
            int count = m_lstLeftCheckBoxes.size();
            for (int i = 0; i < count; i++) {
                m_lstLeftCheckBoxes.get(i).setChecked(false);
            }
        }
    }

    /**
     * Setting a first title also turns the fixed left column on; updateData reads that flag, so
     * call this before loading data.
     */
    public void setFirstTitle(String strFirstTitle) {
        m_strFirstTitle = strFirstTitle;
        showFixedList(true);
    }

    /**
     * Setting a last title also turns the right column on; updateData reads that flag, so call
     * this before loading data.
     */
    public void setLastTitle(String strLastTitle) {
        m_strLastTitle = strLastTitle;
        showOperList(true);
    }

    /**
     * Rebuilds the middle header: every old title view is removed and one view is added per entry,
     * and the number of titles becomes the number of middle columns that setRow expects. A null
     * array, or a header strip that InitGUI did not find, leaves the header unchanged.
     */
    public void setFloatingTitles(String[] szOthersTitles) {
        if (m_llOtherTitles != null && szOthersTitles != null) {
            m_lstMiddleTitles.clear();
            m_llOtherTitles.removeAllViews();
            m_llOtherTitles.removeAllViewsInLayout();
            m_llOtherTitles.setBackgroundResource(m_iTitleBgResId);
            for (int i = 0; i < szOthersTitles.length; i++) {
                setFloatingTitle(m_llOtherTitles, szOthersTitles[i], i);
            }
        }
    }

    public void setTitleBackgroudColor(int iColor) {
        if (m_llOtherTitles != null) {
            m_llOtherTitles.setBackgroundColor(iColor);
        }
    }

    public void setTitleBackgroudResource(int iRes) {
        if (m_llOtherTitles != null) {
            m_llOtherTitles.setBackgroundResource(iRes);
        }
    }

    /**
     * Creates one middle header view and inserts it at position i of m_lstMiddleTitles, so titles
     * must be added in ascending order from 0. setRow and updateData later use its text paint to
     * measure column widths.
     */
    private void setFloatingTitle(LinearLayout content, Object obj, int i) {
        if (content != null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = MARGIN_LEFT;
            params.rightMargin = MARGIN_RIGHT;
            TextView tvTitle = new TextView(getContext());
            tvTitle.setLayoutParams(params);
            tvTitle.setText(String.valueOf(obj));
            tvTitle.setTextSize(m_iTitleTextSize);
            tvTitle.setTextColor(m_iTitleTextColor);
            tvTitle.setClickable(true);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            m_lstMiddleTitles.add(i, tvTitle);
            content.addView(tvTitle);
        }
    }

    /**
     * Adds one middle cell to a row layout and returns it, so setRow can color it and updateData
     * can size it. A ViewGroup value is placed as given, and a Double is shown through
     * Utility.DBL2FloatString. Any other value shows its String.valueOf text, so null shows as the
     * text null.
     */
    private View addMiddleItem(LinearLayout line, Object obj, int i) {
        View item = null;
        if (line == null) {
            return item;
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (obj instanceof ViewGroup) {
            item = (View) obj;
            item.setLayoutParams(params);
            line.addView(item);
        } else {
            TextView tvTitle = new TextView(getContext());
            item = tvTitle;
            tvTitle.setLayoutParams(params);
            if ((obj instanceof Double)) {
                tvTitle.setText(Utility.DBL2FloatString(CGlobalInfo.GetDouble(String.valueOf(obj))));
            } else {
                tvTitle.setText(String.valueOf(obj));
            }
            tvTitle.setTextSize(m_iTextSize);
            tvTitle.setGravity(Gravity.CENTER);
            line.addView(item);
        }
        return item;
    }

    /**
     * Builds the left cell for row index: a horizontal strip holding an optional check box or
     * radio button, plus a vertical stack with one single-line text per newline-separated part of
     * the value. Returns the strip so updateData can resize it, or null when content is null.
     */
    private LinearLayout addLeftItem(LinearLayout content, Object obj, int index) {

        if (content != null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = m_iLineMagin;
            LinearLayout subContent = new LinearLayout(getContext());
            subContent.setLayoutParams(params);
            subContent.setOrientation(LinearLayout.HORIZONTAL);
            // Without a check control the text is centred; with one, it is aligned left beside the
            // control.
            if (!isMultiCheckable() && !isSingleCheckable()) {
                subContent.setGravity(Gravity.CENTER);
            } else {
                subContent.setGravity(Gravity.LEFT);
            }
            subContent.setBackgroundColor(0xFF322F2B);
            // Clicking the strip moves the highlight to this row across all three column groups
            // and then reports the row.
            subContent.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    setRowColor(m_iFocusRow, 0xFF322F2B);
                    m_iFocusRow = index;
                    setRowColor(m_iFocusRow, 0xFF716D68);
                    if (m_onRowClickListener != null) {
                        m_onRowClickListener.onRowClick(index);
                    }
                }
            });

            // 处理多选
            CheckBox cb = null;
            RadioButton rb = null;
            if (isMultiCheckable()) {
                LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                cb = new CheckBox(getContext());
                cb.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                cb.setLayoutParams(params1);
                // Reports this row's new state, along with whether all or none of the boxes are
                // checked, both computed after the change.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (m_onRowSelectedListener != null) {
                            m_onRowSelectedListener.onOnSelected(index, isChecked, isSelectedAll(),
                                    isUnselectedAll());
                        }
                    }
                });
                subContent.addView(cb);
                m_lstLeftCheckBoxes.add(cb);
            } else if (isSingleCheckable()) {// 处理单选
                LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                rb = new RadioButton(getContext());

                rb.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                rb.setLayoutParams(params1);
                // Each radio button sits in its own row with no shared group, so checking one here
                // unchecks the rest by hand, keeping at most one checked. The unchecking calls
                // re-enter this listener with isChecked false and do nothing.
                rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (m_onRowCheckedListener != null) {
                                m_onRowCheckedListener.onRowChecked(index);
                            }
                            for (int i = 0; i < m_lstLeftRadioButtons.size(); i++) {
                                RadioButton radioBtn = m_lstLeftRadioButtons.get(i);
                                if (i != index) {
                                    radioBtn.setChecked(false);
                                }
                            }
                        }
                    }
                });

                subContent.addView(rb);
                m_lstLeftRadioButtons.add(rb);
            }
            String strVal = String.valueOf(obj);
            // A value whose text is "A\nB" yields two text lines: the first in the name color and
            // the second in the memo color.
            String[] items = (strVal).toString().split("\n");
            // Final copies for the click handler below; each is null unless its mode was on when
            // this row was built.
            final CheckBox fCb = cb;
            final RadioButton fRb = rb;

            LinearLayout subItemContent = new LinearLayout(getContext());
            LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            subItemContent.setLayoutParams(params1);
            subItemContent.setOrientation(LinearLayout.VERTICAL);
            subItemContent.setGravity(Gravity.CENTER);
            for (int i = 0; i < items.length; i++) {
                LayoutParams params2;
                if (!isMultiCheckable() && !isSingleCheckable()) {
                    params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                } else {
                    params2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                }
                TextView tvTitle = new TextView(getContext());
                tvTitle.setLayoutParams(params2);
                tvTitle.setText(items[i]);
                tvTitle.setTextSize(m_iTextSize);
                tvTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                // Only the first line can take the row's status color from getColor, and only when
                // first-column coloring is on.
                if (i == 0) {
                    if (m_bSetFirstColumnColorable) {
                        tvTitle.setTextColor(getColor(obj));
                    } else {
                        tvTitle.setTextColor(CGlobalInfo.g_rgbNameCode);
                    }
                } else {
                    tvTitle.setTextColor(CGlobalInfo.g_rgbMemo);
                }
                tvTitle.setClickable(true);
                tvTitle.setSingleLine();
                // A clickable text view consumes its own taps, so the strip's listener does not
                // run for them. This handler therefore toggles the check box, or clicks the radio
                // button, and then moves the highlight itself.
                tvTitle.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isMultiCheckable()) {
                            fCb.setChecked(!fCb.isChecked());
                        } else if (isSingleCheckable()) {
                            fRb.performClick();
                        }
                        setRowColor(m_iFocusRow, 0xFF322F2B);

                        m_iFocusRow = index;
                        setRowColor(m_iFocusRow, 0xFF716D68);
                        if (m_onRowClickListener != null) {
                            m_onRowClickListener.onRowClick(index);
                        }
                    }
                });

                subItemContent.addView(tvTitle);
            }

            subContent.addView(subItemContent);
            content.addView(subContent);
            return subContent;
        }
        return null;
    }

    /**
     * Paints one row's background in all three groups. Left and right strips are found by child
     * position, so their order must match the row order. For middle cells, a TextView paints its
     * parent row layout and a LinearLayout item is painted directly. A stored line must exist for
     * indexRow.
     */
    private void setRowColor(int indexRow, int color) {
        if (m_bHasFixedList) {
            m_llLeftList.getChildAt(indexRow).setBackgroundColor(color);
        }
        if (m_bHasOperList) {
            m_llRightList.getChildAt(indexRow).setBackgroundColor(color);
        }

        List<View> line = m_lstDataLines.get(indexRow);
        LinearLayout layout = null;
        for (int i = 0; i < line.size(); i++) {
            if (line.get(i) instanceof TextView) {
                layout = (LinearLayout) line.get(i).getParent();
            } else if (line.get(i) instanceof LinearLayout) {
                layout = (LinearLayout) line.get(i);
            }

            if (layout != null) {
                layout.setBackgroundColor(color);
            }

        }
    }

    /**
     * Builds the right cell for a row. An OperObject shows its title over its background resource
     * and gets its click listener; any other value shows as plain text. Returns the strip so
     * updateData can resize it.
     */
    private LinearLayout addRightItem(LinearLayout content, Object obj, int index) {
        if (content == null) {
            return null;
        }

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = m_iLineMagin;
        LinearLayout subContent = new LinearLayout(getContext());
        subContent.setLayoutParams(params);
        subContent.setOrientation(LinearLayout.HORIZONTAL);
        subContent.setGravity(Gravity.CENTER);
        subContent.setBackgroundColor(0xFF322F2B);

        if (obj instanceof OperObject) {
            OperObject oper = (OperObject) obj;
            LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            TextView tvTitle = new TextView(getContext());
            tvTitle.setLayoutParams(params1);
            if (oper.m_strTitle != null) {
                tvTitle.setText(oper.m_strTitle);
            }
            tvTitle.setBackgroundResource(oper.m_iImageResId);
            tvTitle.setTextSize(m_iTextSize);
            tvTitle.setTextColor(CGlobalInfo.g_rgbText);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setSingleLine();
            // Clicks on this cell go to the operation's own listener; the right strip has no
            // listener of its own, so clicking it does not move the highlight.
            tvTitle.setOnClickListener(oper.m_clickListener);
            subContent.addView(tvTitle);
            content.addView(subContent);
        } else {
            LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            TextView tvTitle = new TextView(getContext());
            tvTitle.setLayoutParams(params1);
            tvTitle.setText(String.valueOf(obj));
            tvTitle.setTextSize(m_iTextSize);
            tvTitle.setTextColor(CGlobalInfo.g_rgbText);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setSingleLine();
            subContent.addView(tvTitle);
            content.addView(subContent);
        }

        return subContent;
    }

    /**
     * Builds the middle row for one data row and records its cells in m_lstDataLines at index.
     * Only the middle values are used: index 0 is skipped when the fixed column is on, and the
     * last index when the operation column is on. A 6-value row with both columns on therefore
     * gives cells for indices 1 to 4. The number of middle values must not exceed the number of
     * titles, since each value is matched to m_lstMiddleTitles by position.
     */
    private void setRow(LinearLayout container, ArrayList<Object> list, final int index) {
        if (container == null || list == null) {
            return;
        }

        // One text color serves the whole row, taken from the value in the color column.
        int color = getColor(list, index);

        int startNo = 0;
        int endNo = list.size();

        if (m_bHasFixedList) {
            startNo = 1;
        }
        if (m_bHasOperList) {
            endNo = list.size() - 1;
        }

        int count = 0;
        final List<View> line = new ArrayList<View>();
        final LinearLayout layout = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        params.bottomMargin = m_iLineMagin;


        layout.setBackgroundColor(0xFF322F2B);// 设置背景
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setClickable(true);
        layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setRowColor(m_iFocusRow, 0xFF322F2B);
                m_iFocusRow = index;
                setRowColor(m_iFocusRow, 0xFF716D68);
                if (m_onRowClickListener != null) {
                    m_onRowClickListener.onRowClick(index);
                }
            }
        });
        // count tracks the middle column, while i tracks the position in the data row.
        for (int i = startNo; i < endNo; i++) {
            TextView tvTitle = m_lstMiddleTitles.get(count);
            TextPaint paint = tvTitle.getPaint();
            // The column width is the larger of the title text and the cell text, both measured
            // with the title's paint.
            int len = (int) paint.measureText(tvTitle.getText().toString());
            int titleLen = (int) paint.measureText(String.valueOf(list.get(i)).toString());
            if (len < titleLen) {
                len = titleLen;
            }

            // The stored width changes only when a wider text appears. Stored values include
            // EXTRA_WIDTH while len does not: with EXTRA_WIDTH 10, a first width of 60 is stored
            // as 70, a later 65 leaves it at 70, and 80 raises it to 90.
            if (m_vtMiddleWidths.size() > count) {
                int lastLen = m_vtMiddleWidths.get(count);
                if (len > lastLen) {
                    m_vtMiddleWidths.set(count, len + EXTRA_WIDTH);
                }
            } else {
                m_vtMiddleWidths.add(count, len + EXTRA_WIDTH);
            }
            // Text cells get the row color as their text color; layout cells get it as their
            // background.
            View item = addMiddleItem(layout, list.get(i), i);
            if (item != null) {
                if (item instanceof TextView) {
                    TextView tv = (TextView) item;
                    tv.setTextColor(color);
                } else if (item instanceof LinearLayout) {
                    LinearLayout tLayout = (LinearLayout) item;
                    tLayout.setBackgroundColor(color);
                }

                line.add(count, item);
            }
            count++;
        }
        container.addView(layout);
        // Inserting at index works because rows are built in ascending order, starting at the
        // current size.
        m_lstDataLines.add(index, line);
    }


    /**
     * Picks a text color from a value's text by testing rules in a fixed order, so the first match
     * wins. The order is fixed prefixes, then fixed endings, then fixed substrings, and last the
     * sign of the number CGlobalInfo.GetDouble gives for the text. A value that matches both a
     * prefix rule and an ending rule therefore takes the prefix color. The number rule gives
     * g_rgbFallBlue below zero, g_rgbRise above zero and g_rgbMemo at zero.
     */
    public int getColor(Object obj) {
        int rgbColor;
        int g_rgbMemo = CGlobalInfo.g_rgbMemo;
        String str = String.valueOf(obj);
        if (str.startsWith("撤")) {
            rgbColor = CGlobalInfo.g_rgbFall;
        } else if (str.startsWith("证券买入") || str.startsWith("买券") || str.startsWith("融资")) {
            rgbColor = CGlobalInfo.g_rgbRise;
        } else if (str.startsWith("证券卖出") || str.startsWith("卖券") || str.startsWith("融券")) {
            rgbColor = CGlobalInfo.g_rgbFallBlue;
        } else if (str.startsWith("担保品划入") || str.startsWith("担保品划出")) {
            rgbColor = g_rgbMemo;
        }
        else  if (str.endsWith("买") || str.endsWith("入") ) {
            rgbColor = CGlobalInfo.g_rgbRise;
        } else if (str.endsWith("卖") || str.endsWith("出")) {
            rgbColor = CGlobalInfo.g_rgbFallBlue;
        } else if (str.indexOf("申购") != -1 || str.indexOf("认购") != -1
                || str.indexOf("转换") != -1 || str.indexOf("银行->证券") != -1
                || str.indexOf("购回") != -1 || str.indexOf("分红") != -1) {
            rgbColor = CGlobalInfo.g_rgbRise;
        } else if (str.indexOf("赎回") != -1 || str.indexOf("回购") != -1
                || str.indexOf("证券->银行") != -1 ) {
            rgbColor = CGlobalInfo.g_rgbFallBlue;
        } else {
            double val = CGlobalInfo.GetDouble(String.valueOf(obj));
            if (val < 0) {
                rgbColor = CGlobalInfo.g_rgbFallBlue;
            } else if (val > 0) {
                rgbColor = CGlobalInfo.g_rgbRise;
            } else {
                rgbColor = g_rgbMemo;
            }
        }

        return rgbColor;
    }

    /**
     * 按颜色列的内容取整行的文字颜色
     */
    public int getColor(ArrayList<Object> list, int iIndex) {

        // 默认颜色
        int rgbColor = CGlobalInfo.g_rgbMemo;
        // When the color column lies outside the row, obj stays null and is passed on, so its text
        // null goes through the rules in getColor(Object). A null value inside the row returns the
        // memo color at once.
        Object obj = null;
        if (m_iColorColumn >= 0 && m_iColorColumn < list.size()) {
            obj = list.get(m_iColorColumn);
            if (obj == null) {
                return rgbColor;
            }
        }
        rgbColor = getColor(obj);
        return rgbColor;
    }

    /**
     * Set this before adding rows; rows already built keep their color.
     */
    public void SetColorColumn(int iColorIdx) {
        m_iColorColumn = iColorIdx;
    }

    /**
     * Replaces all rows: clears the table, then appends the data to the empty table, so every row
     * is rebuilt and every width is measured afresh.
     */
    public void InitData(List data) {
        clearData();
        updateData(data);
    }

    /**
     * Tells the next bottom reach whether to ask for more rows or to show the no-more-data notice.
     */
    public void hasMore(boolean hasMore) {
        m_bHasMoreData = hasMore;
    }

    /**
     * Drops all rows, their check controls, the recorded column widths and the focus row, and
     * removes the row views from all three groups; titles, column flags and listeners stay. The
     * widths must be cleared here because setRow only ever widens a stored width.
     */
    public void clearData() {
        m_iFocusRow = 0;
        m_data.clear();
        m_lstDataLines.clear();
        m_lstLeftCheckBoxes.clear();
        m_lstLeftRadioButtons.clear();

        m_vtMiddleWidths.clear();
        if (m_llLeftList != null) {
            m_llLeftList.removeAllViews();
            m_llLeftList.removeAllViewsInLayout();
        }
        if (m_llRightList != null) {
            m_llRightList.removeAllViews();
            m_llRightList.removeAllViewsInLayout();
        }
        if (m_llMiddleList != null) {
            m_llMiddleList.removeAllViews();
            m_llMiddleList.removeAllViews();
        }

        isDesc = false;

    }

    public int getRowNum() {
        return m_data != null ? m_data.size() : 0;
    }

    public void showOperList(boolean isShow) {
        m_bHasOperList = isShow;
    }

    public void showFixedList(boolean isShow) {
        m_bHasFixedList = isShow;
    }

    /**
     * Zero makes updateData use the display width.
     */
    public void setMaxWidth(int iMaxWidth) {
        m_iMaxWidth = iMaxWidth;
    }

    /**
     * Appends rows and lays out the whole table again. Earlier rows keep their left, right and
     * middle views, and new rows are built. Every row in each group then gets the same width and
     * height, taken from the widest text and tallest cell seen so far. Row values must be
     * ArrayLists because of the casts below. Finally the middle block fills any spare width up to
     * m_iMaxWidth.
     */
    public void updateData(List<List<Object>> data) {
        // Rows before iStart already have views; only rows from iStart on are built below.
        int iStart = m_data.size();
        if (data != null && data.size() > 0) {
            m_data.addAll(data);
        }
        int lineHeight = 0;
        int leftWidth = 0;
        int rightWidth = 0;
        int totalWidth = 0;
        if (m_bHasFixedList) {
            if (m_llLeftList != null) {
                m_llLeftList.setVisibility(View.VISIBLE);
            }
            if (m_svLeftVScroll != null) {
                m_svLeftVScroll.setVisibility(View.VISIBLE);
            }

            if (tvFirstTitle != null) {
                tvFirstTitle.setVisibility(View.VISIBLE);
            }
            if (m_strFirstTitle == null) {
                m_strFirstTitle = "";
            }
            if (tvFirstTitle != null) {
                tvFirstTitle.setText(m_strFirstTitle);
                tvFirstTitle.setClickable(true);
                tvFirstTitle.setTextSize(m_iTitleTextSize);
                tvFirstTitle.setTextColor(m_iTitleTextColor);
                tvFirstTitle.setBackgroundResource(m_iTitleBgResId);
                tvFirstTitle.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
                TextPaint leftPaint = tvFirstTitle.getPaint();
                leftWidth = (int) leftPaint.measureText(m_strFirstTitle);

                Vector<LinearLayout> leftLines = new Vector<LinearLayout>();
                for (int i = 0; i < m_data.size(); i++) {
                    ArrayList<Object> list = (ArrayList<Object>) m_data.get(i);
                    // An existing row reuses its strip by position; a new row builds one from its
                    // value 0.
                    LinearLayout layout = i < iStart && m_llLeftList != null ? (LinearLayout) m_llLeftList.getChildAt(i) : addLeftItem(m_llLeftList, list.get(0), i);
                    String strTitle = String.valueOf(list.get(0));
                    // Blank text would measure near zero, so a fixed placeholder string is
                    // measured instead to keep a minimum width.
                    if (strTitle.trim().length() == 0) {
                        strTitle = "测试测试";
                    }
                    String[] items = strTitle.split("\n");
                    for (int j = 0; j < items.length; j++) {
                        int textWidth = (int) leftPaint.measureText(items[j]);
                        if (leftWidth < textWidth) {
                            leftWidth = textWidth;
                        }
                    }
                    FontMetrics fm = leftPaint.getFontMetrics();
                    // Height grows with the number of text lines: if descent minus top is 17.3 px,
                    // ceil gives 18, plus 2 makes 20, so a two-line cell needs 40.
                    int height = (int) (items.length * (Math.ceil(fm.descent - fm.top) + 2));
                    if (height > lineHeight) {
                        lineHeight = height;
                    }
                    leftLines.add(layout);
                }
                // 处理多选/单选的左侧增加区域宽度
                if (isMultiCheckable() || isSingleCheckable()) {
                    // Adds the width of a fixed three-character string to leave room for the check
                    // box or radio button.
                    leftWidth += leftPaint.measureText("啦啦啦");
                }

                // One shared params object sizes every left strip, so all rows get the same width
                // and height.
                LayoutParams leftParams = new LayoutParams(leftWidth + EXTRA_WIDTH, lineHeight + EXTRA_HEIGHT);
                leftParams.bottomMargin = m_iLineMagin;
                for (int i = 0; i < leftLines.size(); i++) {
                    leftLines.get(i).setLayoutParams(leftParams);
                }

                // The first title takes the same width as the column, so it sits directly above
                // it.
                RelativeLayout.LayoutParams leftRelativeParams = new RelativeLayout.LayoutParams(leftWidth + EXTRA_WIDTH, LayoutParams.WRAP_CONTENT);
                tvFirstTitle.setLayoutParams(leftRelativeParams);
            }
        } else {
            if (m_llLeftList != null) {
                m_llLeftList.setVisibility(View.GONE);
            }
            if (m_svLeftVScroll != null) {
                m_svLeftVScroll.setVisibility(View.GONE);
            }

            if (tvFirstTitle != null) {
                tvFirstTitle.setVisibility(View.GONE);
            }
        }
        if (m_bHasOperList) {
            if (m_llRightList != null) {
                m_llRightList.setVisibility(View.VISIBLE);
            }
            if (m_svRightVScroll != null) {
                m_svRightVScroll.setVisibility(View.VISIBLE);
            }
            if (tvLastTitle != null) {
                tvLastTitle.setVisibility(View.VISIBLE);
            }
            if (m_strLastTitle == null) {
                m_strLastTitle = "";
            }

            if (tvLastTitle != null) {
                tvLastTitle.setText(m_strLastTitle);

                tvLastTitle.setTextSize(m_iTitleTextSize);
                tvLastTitle.setTextColor(m_iTitleTextColor);
                tvLastTitle.setClickable(true);

                tvLastTitle.setBackgroundResource(m_iTitleBgResId);
                tvLastTitle.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });

                TextPaint rightPaint = tvLastTitle.getPaint();
                rightWidth = (int) rightPaint.measureText(m_strLastTitle);
                // getMeasuredWidth is the size from the last measure pass, or 0 before the first
                // one; the larger of it and the text width is used.
                if (tvLastTitle.getMeasuredWidth() > rightWidth) {
                    rightWidth = tvLastTitle.getMeasuredWidth();
                }

                Vector<LinearLayout> rightLines = new Vector<LinearLayout>();

                for (int i = 0; i < m_data.size(); i++) {
                    ArrayList<Object> list = (ArrayList<Object>) m_data.get(i);
                    // The right column shows each row's last value.
                    Object obj = list.get(list.size() - 1);

                    LinearLayout layout = i < iStart && m_llRightList != null ? (LinearLayout) m_llRightList.getChildAt(i) : addRightItem(m_llRightList, obj, i);
                    rightLines.add(layout);
                    String strTitle = null;
                    // Only String values are measured; for an OperObject or any other value the
                    // placeholder string is measured.
                    if (obj instanceof String) {
                        strTitle = String.valueOf(obj);
                    }
                    if (strTitle == null || strTitle.trim().length() == 0) {
                        strTitle = "测试测试";
                    }

                    int textWidth = (int) rightPaint.measureText(strTitle);
                    if (rightWidth < textWidth) {
                        rightWidth = textWidth;
                    }
                    FontMetrics fm = rightPaint.getFontMetrics();
                    // Right cells are single-line, so one line sets the height. lineHeight carries
                    // over from the left pass, so the tallest cell of either side wins.
                    int height = (int) (Math.ceil(fm.descent - fm.top) + 2);
                    if (height > lineHeight) {
                        lineHeight = height;
                    }
                }

                LayoutParams rightParams = new LayoutParams(rightWidth + EXTRA_WIDTH, lineHeight + EXTRA_HEIGHT);
                rightParams.bottomMargin = m_iLineMagin;
                for (int i = 0; i < rightLines.size(); i++) {
                    rightLines.get(i).setLayoutParams(rightParams);
                }

                // The cast requires the last title's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams rightRelativeParams = (RelativeLayout.LayoutParams) tvLastTitle.getLayoutParams();
                rightRelativeParams.width = rightWidth + EXTRA_WIDTH;
                tvLastTitle.setLayoutParams(rightRelativeParams);
            }
        } else {
            if (m_llRightList != null) {
                m_llRightList.setVisibility(View.GONE);
            }
            if (m_svRightVScroll != null) {
                m_svRightVScroll.setVisibility(View.GONE);
            }
            if (tvLastTitle != null) {
                tvLastTitle.setVisibility(View.GONE);
            }
        }
        // totalWidth adds up the side column widths and, below, each middle width, to find how
        // much space is left for the middle block.
        if (m_bHasFixedList) {
            totalWidth += leftWidth + EXTRA_WIDTH;
        }
        if (m_bHasOperList) {
            totalWidth += rightWidth + EXTRA_WIDTH;
        }
        // 解析中数据
        for (int i = iStart; i < m_data.size(); i++) {
            setRow(m_llMiddleList, (ArrayList<Object>) m_data.get(i), i);
        }

        // 调整中间部分标题宽度
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(m_iTextSize);
        // With neither side column shown, lineHeight is still 0 here and is taken from the plain
        // text size instead.
        if (lineHeight == 0) {
            FontMetrics fm = textPaint.getFontMetrics();
            lineHeight = (int) (Math.ceil(fm.descent - fm.top) + 2);
        }
        for (int i = 0; i < m_lstMiddleTitles.size(); i++) {
            int middleWidth = 0;
            // Before any row has been built, each title's own text width is used.
            if (m_vtMiddleWidths.size() == 0) {
                TextPaint paint = m_lstMiddleTitles.get(i).getPaint();
                middleWidth = (int) paint.measureText(m_lstMiddleTitles.get(i).getText().toString());
            } else {
                middleWidth = m_vtMiddleWidths.get(i);
            }

            totalWidth += middleWidth;
        }

        if (m_iMaxWidth == 0) {
            // Casts the context to Activity to read the display width; only the first call does
            // this, because the result is kept.
            m_iMaxWidth = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getWidth();
        }
        int offsetWidth = 0;
        // Spare width is split evenly: with a maximum of 720, a total of 600 and 4 titles, each
        // middle column gains 30 px. When the table is already wider than the maximum, nothing is
        // added, and integer division drops any remainder pixels.
        if (m_iMaxWidth > totalWidth && m_lstMiddleTitles.size() != 0) {
            offsetWidth = (m_iMaxWidth - totalWidth) / m_lstMiddleTitles.size();
        }

        for (int i = 0; i < m_lstMiddleTitles.size(); i++) {
            int middleWidth = 0;
            if (m_vtMiddleWidths.size() == 0) {
                TextPaint paint = m_lstMiddleTitles.get(i).getPaint();
                middleWidth = (int) paint.measureText(m_lstMiddleTitles.get(i).getText().toString());
            } else {
                middleWidth = m_vtMiddleWidths.get(i);
            }
            // 计算中间的宽度
            LayoutParams layoutParams = new LayoutParams(middleWidth + offsetWidth, -2);
            // The title gets the same width as the cells below it (middle width plus its share)
            // and the same margins, so header and body columns line up; its height of -2 wraps the
            // content.
            layoutParams.leftMargin = MARGIN_LEFT;
            layoutParams.rightMargin = MARGIN_RIGHT;
            TextView tvOtherTitle = m_lstMiddleTitles.get(i);
            tvOtherTitle.setLayoutParams(layoutParams);
        }

        // 数据体设置
        for (int i = 0; i < m_lstDataLines.size(); i++) {
            List<View> line = m_lstDataLines.get(i);
            for (int j = 0; j < line.size(); j++) {
                // Every cell, old or new, gets its column width plus its share and the common row
                // height; the j-th cell uses the j-th stored width.
                LayoutParams layoutParams = new LayoutParams(m_vtMiddleWidths.get(j) + offsetWidth, lineHeight + EXTRA_HEIGHT);
                layoutParams.leftMargin = MARGIN_LEFT;
                layoutParams.rightMargin = MARGIN_RIGHT;
                line.get(j).setLayoutParams(layoutParams);
            }
        }
        // Hides the loading indicator and re-arms load-more once rows have arrived.
        showProgressBar(false);
        m_bDataHasBeenReceived = true;
    }

    /**
     * Both views must have been found by InitGUI. INVISIBLE keeps their space in the layout, so
     * the footer keeps its height.
     */
    private void showProgressBar(boolean isShow) {
        if (isShow) {
            m_pbProgress.setVisibility(View.VISIBLE);
            m_tvAddMore.setVisibility(View.VISIBLE);
        } else {
            m_pbProgress.setVisibility(View.INVISIBLE);
            m_tvAddMore.setVisibility(View.INVISIBLE);
        }

    }

    public void setOnRowClickListener(OnRowClickListener listener) {
        m_onRowClickListener = listener;
    }

    public void setOnRowCheckedListener(OnRowCheckedListener listener) {
        m_onRowCheckedListener = listener;
    }

    public void setOnRowSelectedListener(OnRowSelectedListener listener) {
        m_onRowSelectedListener = listener;
    }

    /**
     * 行点击回调事件
     */
    public interface OnRowClickListener {
        /**
         * Called with the row index after the highlight has moved to that row.
         */
        void onRowClick(int iIndex);
    }

    /**
     * 行单选回调事件
     */
    public interface OnRowCheckedListener {
        /**
         * Called when a row's radio button becomes checked, before the other rows are unchecked.
         */
        void onRowChecked(int iIndex);
    }

    public interface OnRowSelectedListener {
        /**
         * Called on every change of a row's check box, with the row index, its new state, and
         * whether all or none of the boxes are checked afterwards.
         */
        void onOnSelected(int iIndex, boolean isChecked, boolean isAllSelect, boolean isAllUnselected);
    }

    public interface OnAddMoreListener {
        /**
         * Called when the middle list reaches its bottom while more data is expected and no
         * request is pending; the next call can happen only after updateData has run.
         */
        void onAddMore();
    }

    // 监听事件
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Any vertical scroll copies its y to the other two views so the three columns stay
        // aligned; all three vertical scroll views must exist. Moving a sibling fires its
        // listener, which sends the same y back, and scrolling to the current position reports no
        // change, so the echo stops there.
        if (scrollView.equals(m_svLeftVScroll)) {
            m_svMiddleVScroll.scrollTo(m_svMiddleVScroll.getScrollX(), y);
            m_svRightVScroll.scrollTo(m_svRightVScroll.getScrollX(), y);
        } else if (scrollView.equals(m_svRightVScroll)) {
            m_svMiddleVScroll.scrollTo(m_svMiddleVScroll.getScrollX(), y);
            m_svLeftVScroll.scrollTo(m_svLeftVScroll.getScrollX(), y);
        } else if (scrollView.equals(m_svMiddleVScroll)) {
            m_svLeftVScroll.scrollTo(m_svLeftVScroll.getScrollX(), y);
            m_svRightVScroll.scrollTo(m_svRightVScroll.getScrollX(), y);
        }
    }

    /**
     * Only the middle list triggers loading. When more data is expected, onAddMore runs once and
     * the progress row shows until updateData re-arms it. When no more data is expected, the
     * notice appears only if a load-more listener is set, and only the first time.
     */
    @Override
    public void onScrollToBottom(ScrollView scrollView) {
        if (scrollView.equals(m_svMiddleVScroll)) {
            if (m_bHasMoreData) {
                if (m_onAddMoreListener != null && m_bDataHasBeenReceived) {
                    m_onAddMoreListener.onAddMore();
                    m_bDataHasBeenReceived = false;
                    showProgressBar(true);
                }
            } else {
                if (m_onAddMoreListener != null && m_toast == null) {
                    m_toast = Toast.makeText(getContext(), "没有更多数据了......", Toast.LENGTH_SHORT);
                    m_toast.show();
                }
            }
        }

    }

    @Override
    public void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Keeps the middle header and body at the same horizontal offset, while each keeps its own
        // y.
        if (scrollView.equals(m_hsvTopHScroll)) {
            m_hsvMiddleHScroll.scrollTo(x, m_hsvMiddleHScroll.getScrollY());
        } else if (scrollView.equals(m_hsvMiddleHScroll)) {
            m_hsvTopHScroll.scrollTo(x, m_hsvTopHScroll.getScrollY());
        }
    }

    /**
     * 获取当前行
     */
    public int getFocusRow() {
        // Index of the highlighted row; it is 0 after clearData even if no row has been clicked.
        return m_iFocusRow;
    }

    /**
     * 设置第一列是否设置颜色
     *
     * @param bColor 设置
     */
    public void setFirstColumnColorable(boolean bColor) {
        // Read when left cells are built, so it affects only rows added afterwards.
        m_bSetFirstColumnColorable = bColor;
    }
}
