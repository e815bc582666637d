// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven Central does not
// serve: the base of every chart view. It keeps the data and settings the app hands it, works out
// the legend entries from the data, and turns a tap into the selection of the nearest point
// (reported to the value-selected and gesture listeners and to the marker). It draws only a
// "no data" text; animations change nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData = null;
    protected Description mDescription = new Description();
    protected Legend mLegend = new Legend();
    protected XAxis mXAxis = new XAxis();
    protected boolean mTouchEnabled = true;
    protected boolean mHighLightPerTapEnabled = true;
    protected MarkerView mMarker;
    protected OnChartValueSelectedListener mSelectionListener;
    protected OnChartGestureListener mGestureListener;
    protected Highlight mHighlighted;
    /**
     * These offsets are only stored; nothing in this stub reads them, while the library adds them
     * as padding around the drawn chart.
     */
    private float mExtraTopOffset, mExtraRightOffset, mExtraBottomOffset, mExtraLeftOffset;
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        mHighlighted = null;
        if (data != null) {
            notifyDataSetChanged();
        }
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /**
     * Recomputes what depends on the data: the legend entries (and in subclasses the axis
     * ranges).
     */
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        List<LegendEntry> entries = new ArrayList<>();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            List<Integer> colors = set.getColors();
            if (set instanceof IBarDataSet && ((IBarDataSet) set).isStacked()) {
                String[] labels = ((IBarDataSet) set).getStackLabels();
                for (int j = 0; j < colors.size() && j < labels.length; j++) {
                    entries.add(new LegendEntry(labels[j], colors.get(j)));
                }
                if (set.getLabel() != null) {
                    entries.add(new LegendEntry(set.getLabel(), Color.TRANSPARENT));
                }
            } else if (set instanceof IPieDataSet) {
                for (int j = 0; j < set.getEntryCount() && !colors.isEmpty(); j++) {
                    entries.add(new LegendEntry(((PieEntry) set.getEntryForIndex(j)).getLabel(), colors.get(j % colors.size())));
                }
                if (set.getLabel() != null) {
                    entries.add(new LegendEntry(set.getLabel(), Color.TRANSPARENT));
                }
            } else {
                for (int j = 0; j < colors.size() && j < Math.max(1, set.getEntryCount()); j++) {
                    boolean last = j == colors.size() - 1 || j == set.getEntryCount() - 1;
                    entries.add(new LegendEntry(last ? set.getLabel() : null, colors.get(j)));
                }
            }
        }
        mLegend.setEntries(entries);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighLightPerTapEnabled = enabled;
    }

    public void setMarkerView(MarkerView v) {
        mMarker = v;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = left;
        mExtraTopOffset = top;
        mExtraRightOffset = right;
        mExtraBottomOffset = bottom;
    }

    public void setExtraTopOffset(float offset) {
        mExtraTopOffset = offset;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = offset;
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }

    /**
     * Selects the point of the first data set whose x is nearest to the tapped position, the
     * view width standing for the x range of the data.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mGestureListener != null) {
                mGestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mGestureListener != null) {
                mGestureListener.onChartSingleTapped(event);
            }
            // Tapping the point that is already selected selects it again here, while the library
            // clears the selection and calls onNothingSelected.
            if (mHighLightPerTapEnabled) {
                Entry nearest = null;
                if (mData.getDataSetCount() > 0 && mData.getDataSets().get(0).getEntryCount() > 0) {
                    IDataSet<? extends Entry> set = mData.getDataSets().get(0);
                    // No content offsets, axis range or zoom enter this mapping, unlike the
                    // library, which converts the touch point through its viewport transform.
                    float fraction = getWidth() > 0 ? event.getX() / getWidth() : 0f;
                    float x = set.getXMin() + fraction * (set.getXMax() - set.getXMin());
                    for (int i = 0; i < set.getEntryCount(); i++) {
                        Entry e = set.getEntryForIndex(i);
                        if (nearest == null || Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) {
                            nearest = e;
                        }
                    }
                }
                if (nearest != null) {
                    // The data set index is always 0 here, whereas the library records the index
                    // of the data set that was hit.
                    mHighlighted = new Highlight(nearest.getX(), nearest.getY(), 0);
                    if (mMarker != null) {
                        mMarker.refreshContent(nearest, mHighlighted);
                    }
                    if (mSelectionListener != null) {
                        mSelectionListener.onValueSelected(nearest, mHighlighted);
                    }
                } else {
                    mHighlighted = null;
                    if (mSelectionListener != null) {
                        mSelectionListener.onNothingSelected();
                    }
                }
            }
            if (mGestureListener != null) {
                mGestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.SINGLE_TAP);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            mInfoPaint.setColor(Color.rgb(247, 189, 51));
            mInfoPaint.setTextAlign(Paint.Align.CENTER);
            mInfoPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mInfoPaint);
        }
    }
}
