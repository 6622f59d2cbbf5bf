/*
 * Sectioned list adapter. Its data is a list of (title, items) pairs laid end to end in one
 * position range, so each section covers a consecutive run of positions. Every position and
 * section lookup walks the pairs, adding up their sizes. expandStateMap keeps one expanded flag
 * per section: bindSectionHeader shows or hides item content by that flag, and a header tap or
 * headerViewClick flips it and refreshes. setItem must be called before any lookup, because all
 * starts null. isNight selects the header backgrounds and the title color.
 */
package com.talrilia.mobile.acivity.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.mobile.R;
import com.talrilia.mobile.util.ThemeUtils;
import com.talrilia.ui.component.SosUniversalAdapter;
import com.talrilia.ui.component.SosUniversalListView;

import java.util.HashMap;
import java.util.List;

/**
 * 普通行情
 * 
 */
public class SosSpecAdapter extends SosUniversalAdapter
{
    protected boolean isNight = false;

    protected Context context;
    private int content_id;
    private int header_id;
    private int list_title_bg1_id;
    private int list_title_bg_id;
    private int yj_list_title_bg1_id;
    private int yj_list_title_bg_id;
    private int divider_id;
    /**
     * Last section index resolved by configurePinnedHeader; -1 when the position lies past every
     * section.
     */
    private int section;

    List<Pair<String, List<Object>>> all;

    public SosSpecAdapter(Context context, SosUniversalListView lv)
    {
        super();
        this.context = context;
        this.listview = lv;
        initID();
    }

    private void initID()
    {

        try
        {
            // Resource ids are resolved once here. A failure is only printed, which leaves the ids
            // at 0.
            content_id = R.id.hexuntrade_content;
            header_id = R.id.hexuntrade_header;

            list_title_bg1_id = R.drawable.trade_list_title_bg1;
            list_title_bg_id = R.drawable.trade_list_title_bg;
            yj_list_title_bg1_id = R.drawable.yj_trade_list_title_bg1;
            yj_list_title_bg_id = R.drawable.yj_trade_list_title_bg;

            divider_id = R.id.hexuntrade_divider;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Keeps the caller's list itself, so removeAll later empties that same list.
     */
    public void setItem(List<Pair<String, List<Object>>> data)
    {
        all = data;
    }

    public void setAllExpand()
    {
        // Clearing the map expands every section, because bindSectionHeader treats a missing entry
        // as expanded.
        if (expandStateMap == null)
            expandStateMap = new HashMap<Integer, Boolean>();
        else
        {
            expandStateMap.clear();
        }

    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha)
    {

        TextView lSectionHeader = (TextView) header;
        section = getSectionForPosition(position);
        String[] sections = getSections();
        // The guard skips positions outside every section, so the header keeps its previous text.
        if (sections != null && sections.length > section && section != -1)
        {
            lSectionHeader.setText(sections[section]);
        }

    }

    @Override
    public int getPositionForSection(int section)
    {
        // Out-of-range sections are clamped first. With sizes [3, 2, 4], section 2 returns 5 and
        // section 7 is clamped to 2, also returning 5. An empty list clamps to -1, the loop does
        // nothing, and 0 is returned.
        if (section < 0)
            section = 0;
        if (section >= all.size())
            section = all.size() - 1;
        int c = 0;
        for (int i = 0; i < all.size(); i++)
        {
            if (section == i)
            {
                return c;
            }
            c += all.get(i).second.size();

        }
        return 0;
    }

    @Override
    public int getLastPositionForSection(int section)
    {
        if (section < 0)
            section = 0;
        if (section >= all.size())
            section = all.size() - 1;
        int c = 0;
        for (int i = 0; i < all.size(); i++)
        {
            if (section == i)
            {
                // Returns the exclusive end of the section. With sizes [3, 2, 4], section 1
                // returns 3 + 2 = 5, which is where section 2 begins.
                return c + all.get(i).second.size();
            }
            c += all.get(i).second.size();

        }
        return 0;

    }

    @Override
    public int getSectionForPosition(int position)
    {
        int c = 0;
        for (int i = 0; i < all.size(); i++)
        {
            // With sizes [3, 2, 4], position 4 falls in 3..4 and returns section 1; position 9 or
            // a negative position returns -1.
            if (position >= c && position < c + all.get(i).second.size())
            {
                return i;
            }
            c += all.get(i).second.size();

        }
        return -1;
    }

    @Override
    public String[] getSections()
    {
        String res[] = new String[all.size()];
        for (int i = 0; i < all.size(); i++)
        {
            res[i] = all.get(i).first;
        }
        return res;
    }

    @Override
    public int getCount()
    {
        int res = 0;
        for (int i = 0; i < all.size(); i++)
        {
            res += all.get(i).second.size();
        }
        return res;
    }

    @Override
    public Object getItem(int position)
    {

        int c = 0;
        for (int i = 0; i < all.size(); i++)
        {
            if (position >= c && position < c + all.get(i).second.size())
            {
                // The offset inside the section is position - c, so position 4 with sizes [3, 2,
                // 4] is item 1 of section 1. Positions outside every section return null.
                return all.get(i).second.get(position - c);
            }
            c += all.get(i).second.size();

        }
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getAmazingView(int position, View convertView, ViewGroup parent)
    {
        // Does no binding and returns whatever convertView was passed in.
        return convertView;

    }

    @Override
    protected void onNextPageRequested(int page)
    {

    }

    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader)
    {
        try
        {
            final int section = getSectionForPosition(position);
            // A section with no entry defaults to expanded, so newly seen sections start open.
            if (expandStateMap.get(section) == null)
                expandStateMap.put(section, true);
            boolean tempState = expandStateMap.get(section);
            if (tempState)
                view.findViewById(content_id).setVisibility(View.VISIBLE);
            else
                view.findViewById(content_id).setVisibility(View.GONE);
            if (displaySectionHeader)
            {
                if (section != 0)
                {
                    // The background depends on whether the previous section is collapsed. Only an
                    // explicit FALSE selects the plain variant; a missing entry counts as
                    // expanded.
                    if (!Boolean.FALSE.equals(expandStateMap.get(section - 1)))
                    {
                        view.findViewById(header_id).setBackgroundResource(isNight ? yj_list_title_bg1_id : list_title_bg1_id);
                    }
                    else
                    {
                        view.findViewById(header_id).setBackgroundResource(isNight ? yj_list_title_bg_id : list_title_bg_id);
                    }
                }
                view.findViewById(header_id).setVisibility(View.VISIBLE);
                TextView lSectionTitle = (TextView) view.findViewById(header_id);
                lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
                lSectionTitle.setTextColor(ThemeUtils.getColor(context, ThemeUtils.COLOR_KEY_SECTION_TITLE, isNight));

                lSectionTitle.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // Uses the section captured when the header was bound, not the current
                        // position.
                        boolean state = expandStateMap.get(section);
                        expandStateMap.put(section, !state);
                        notifyDataSetChanged();
                    }
                });
            }
            else
            {
                view.findViewById(header_id).setVisibility(View.GONE);
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader, boolean displaySeparatedLine)
    {
        bindSectionHeader(view, position, displaySectionHeader);
        // The divider is set after the base binding, so it is applied on top of the header state.
        if (displaySeparatedLine)
        {
            view.findViewById(divider_id).setVisibility(View.VISIBLE);
        }
        else
        {
            view.findViewById(divider_id).setVisibility(View.GONE);
        }
    }

    @Override
    public void headerViewClick(int section)
    {
        // The section must already have an entry from binding its header; unboxing a missing entry
        // throws. After the flip, the list scrolls to the section's first position.
        boolean state = expandStateMap.get(section);
        expandStateMap.put(section, !state);
        notifyDataSetChanged();
        listview.setSelection(getPositionForSection(section));
    }

    public void removeAll()
    {
        // Empties the list in place, the same list passed to setItem.
        if (all != null)
            all.removeAll(all);

    }

    public void onNightModeChange(boolean isNight)
    {
        this.isNight = isNight;
        // Redraws with the new theme only when there are items to show.
        if (!isEmpty())
        {
            notifyDataSetChanged();
        }

    }

}
