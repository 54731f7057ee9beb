/*
 * Holds one candle's prices and moving averages as strings and converts them into a chart
 * CandleItem. transtoKPointModel parses the four prices and attaches up to three moving-average
 * points plus a fixed Central Parity point through a PointWindow. The two maToPoint overloads
 * build the ChartPoint values it stores.
 */
package com.ixbebex.ZHChat.model;

import android.graphics.PointF;

import com.ixbebex.ZHChat.graph.base.CandleItem;
import com.ixbebex.ZHChat.graph.base.ChartPoint;
import com.ixbebex.ZHChat.graph.base.PointWindow;
import com.ixbebex.ZHChat.utils.StringUtils;

public class DepthMarketKLineBean {
    /**
     * Passed unchanged to the CandleItem, including when the prices are empty.
     */
    private String create_time;
    private String opening_price; // 开市价
    private String closing_price;//收市价
    private String highest_price;// 最高价
    private String minimum_price;//最低价
    private String ma5;//5日均线
    private String ma10;//10日均线
    private String ma20;//20日均线

    public void setClosing_price(String closing_price) {
        this.closing_price = closing_price;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setHighest_price(String highest_price) {
        this.highest_price = highest_price;
    }

    public void setMa10(String ma10) {
        this.ma10 = ma10;
    }

    public void setMa20(String ma20) {
        this.ma20 = ma20;
    }

    public void setMa5(String ma5) {
        this.ma5 = ma5;
    }

    public void setMinimum_price(String minimum_price) {
        this.minimum_price = minimum_price;
    }

    public void setOpening_price(String opening_price) {
        this.opening_price = opening_price;
    }

    public String getClosing_price() {
        return closing_price;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getHighest_price() {
        return highest_price;
    }

    public String getMa10() {
        return ma10;
    }

    public String getMa20() {
        return ma20;
    }

    public String getMa5() {
        return ma5;
    }

    public String getMinimum_price() {
        return minimum_price;
    }

    public String getOpening_price() {
        return opening_price;
    }

    @Override
    public String toString() {
        return "DepthMarketKLineBean{" +
                "create_time='" + create_time + '\'' +
                ", opening_price='" + opening_price + '\'' +
                ", closing_price='" + closing_price + '\'' +
                ", highest_price='" + highest_price + '\'' +
                ", minimum_price='" + minimum_price + '\'' +
                ", ma5='" + ma5 + '\'' +
                ", ma10='" + ma10 + '\'' +
                ", ma20='" + ma20 + '\'' +
                '}';
    }

    /**
     * If any of the four prices is empty, no parsing happens: the result is a zero candle with
     * trend -1000. Non-empty values that are not numbers throw NumberFormatException. An MA slot
     * stays unset when its string is empty, and the fourth slot always gets Central Parity with
     * value 0 and state -1000. Example: ma5 of 1.25 with an empty ma10 sets only the first slot,
     * named MA5 with valueY 1.25.
     */
    public CandleItem transtoKPointModel() {
        CandleItem model = null;
        if (StringUtils.isEmptyText(opening_price) || StringUtils.isEmptyText(closing_price)
                || StringUtils.isEmptyText(highest_price) || StringUtils.isEmptyText(minimum_price)) {
            model = new CandleItem(0, 0, 0, 0, create_time);
            model.setTrend(-1000);
        } else {
            model = new CandleItem(Double.parseDouble(opening_price), Double.parseDouble(closing_price), Double.parseDouble(highest_price), Double.parseDouble(minimum_price), create_time);
        }

        PointWindow pointWindow = new PointWindow();

        if (!StringUtils.isEmptyText(ma5)) {
            pointWindow.setFirst(maToPoint("MA5", Double.parseDouble(ma5)));

        }
        if (!StringUtils.isEmptyText(ma10)) {
            pointWindow.setSecond(maToPoint("MA10", Double.parseDouble(ma10)));

        }
        if (!StringUtils.isEmptyText(ma20)) {
            pointWindow.setThird(maToPoint("MA20", Double.parseDouble(ma20)));
        }
       pointWindow.setFourth(DepthMarketKLineBean.maToPoint("Central Parity", 0, -1000));
        model.setStyle(pointWindow);
        return model;
    }

    /**
     * 功能描述：生成均线点数据
     */
    public static ChartPoint maToPoint(final String name, final double valueY) {
        final PointF pointF = new PointF();

        return new ChartPoint() {

            @Override
            public String key() {
                return name;
            }

            @Override
            public String originalKey() {
                return name;
            }

            @Override
            public double valueY() {
                return valueY;
            }

            @Override
            public int state() {
                return 0;
            }

            @Override
            public PointF pointF() {
                return pointF;
            }

            @Override
            public String valueYString() {
                return valueY + "";
            }

            @Override
            public ChartPoint copy(String originalKey) {
                return null;
            }
        };
    }

    /**
     * 功能描述：生成带状态的点数据（如中间价）
     */
    public static ChartPoint maToPoint(final String name, final float valueY, final int state) {
        final PointF pointF = new PointF();

        return new ChartPoint() {

            @Override
            public String key() {
                return name;
            }

            @Override
            public String originalKey() {
                return name;
            }

            @Override
            public double valueY() {
                return valueY;
            }

            @Override
            public int state() {
                return state;
            }

            @Override
            public PointF pointF() {
                return pointF;
            }

            @Override
            public String valueYString() {
                return valueY + "";
            }

            @Override
            public ChartPoint copy(String originalKey) {
                return null;
            }
        };
    }
}
