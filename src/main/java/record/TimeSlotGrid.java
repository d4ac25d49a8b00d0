/*
 * Splits a day of 144 ten-minute cell rows into time slots of intervalMinutes each. buildTimeSlots
 * rebuilds timeSlots as rowCount/2 empty padding maps, then one map per slot holding its time
 * label and the data rows it covers, then the same padding again. setInterval reruns it on the
 * current cells.
 */
package record;

import common.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeSlotGrid {
    public List timeSlots;
    public int rowCount;
    /**
     * Holds one row per ten minutes of the day, 144 rows in all; createEmptyCells gives each row 5
     * zeroed chars.
     */
    public char[][] cells;
    public int intervalMinutes;
    public int dataIndex;
    public int cellIndex;
    public Calendar calendar;
    public Map timeMap;
    public List cachedSlots = new ArrayList();

    public void setInterval(int minutes) {
        intervalMinutes = minutes;
        buildTimeSlots(cells);
    }

    public void reset() {

        timeSlots.clear();

        cellIndex = 0;
        dataIndex = 0;
    }

    public char[][] createEmptyCells() {
        char[][] timeCells = new char[24 * 3 * 2][5];
        int k = 0;
        for (int i = 0; i < timeCells.length; ++i) {
            for (k = 0; k < timeCells[i].length; ++k) {
                timeCells[i][k] = 0;
            }
        }
        return timeCells;
    }

    public TimeSlotGrid() {
        cells = new char[24 * 3 * 2][];
        intervalMinutes = 60; // 默认间隔为60分钟
        // Half of this value, 4 maps, pads each end of timeSlots.
        rowCount = 8;

        dataIndex = 0;
        cellIndex = 0;
        timeSlots = new ArrayList();
        cachedSlots = new ArrayList();
    }

    /**
     * sourceData needs at least 144 rows. At the default 60 minutes and rowCount 8, timeSlots ends
     * up with 4 + 24 + 4 = 32 maps.
     */
    public void buildTimeSlots(char[][] sourceData) {

        timeSlots.clear();
        cells = sourceData;

        int k;
        // intervalMinutes must divide 1440. At 60 this gives 24 slots × 6 cells = 144 rows. Zero
        // throws ArithmeticException; values under 10 give one cell per slot, and a slot that
        // ends inside a cell also gets that cell.
        int totalTimeSlots = 24 * 60 / intervalMinutes; // 根据间隔求出一天中的时间片数量

        for (k = 0; k < rowCount / 2; ++k) {
            timeMap = new HashMap();
            timeSlots.add(timeMap);        // 第一次调用的时候，要把前几项填充上
        }

        for (k = 0; k < totalTimeSlots; ++k) {
            String time = CalendarUtils.formatMinutes(k * intervalMinutes);
            System.out.println("time:" + time);
            int firstCell = k * intervalMinutes / 10;
            // At 45 minutes, slot 1 gets rows 4 to 8 ((90+9)/10 - 4 = 5 rows) and slot 0 gets rows
            // 0 to 4, so row 4 belongs to both slots.
            int slotCells = ((k + 1) * intervalMinutes + 9) / 10 - firstCell;
            char[][] data = new char[slotCells][];
            timeMap = new HashMap();
            int i = 0;
            for (i = 0; i < slotCells; ++i) {
                // Rows are referenced, not copied, so writes through a slot's data change
                // sourceData.
                data[i] = sourceData[firstCell + i];
            }
            timeMap.put("data", data);
            timeMap.put("time", time);
            timeSlots.add(timeMap);
        }

        for (k = 0; k < rowCount / 2; ++k) {
            timeMap = new HashMap();
            timeSlots.add(timeMap);        // 结束调用的时候，要把后几项填充上
        }
    }
}
