package com.esri.core.map;

import java.util.Calendar;

/**
 * Represents the temporal position or extent.
 *
 */
public class TimeExtent {

	private Calendar startDate;
	private Calendar endDate;
	
	/**
	 * Both ends refer to the same Calendar object, so changing one end through its getter changes
	 * the other. toString then prints a single value.
	 */
	public TimeExtent(Calendar date) {
		this(date, date);
	}

	/**
	 * There is no ordering check, so a start later than the end is stored as given.
	 */
	public TimeExtent(Calendar start, Calendar end) {
		setStartDate(start);
		setEndDate(end);

	}

	public Calendar getStartDate() {
		return startDate;
	}

	public void setStartDate(Calendar date) {
		this.startDate = date;
	}

	public Calendar getEndDate() {
		return endDate;
	}

	public void setEndDate(Calendar date) {
		this.endDate = date;
	}

	/**
	 * Returns a value indicating whether this TimeExtent contains the specified
	 * Calendar.
	 *
	 * @param date
	 *            The Calendar to test.
	 * @return true if this Extent contains time otherwise, false.
	 */
	public boolean intersects(Calendar date) {


		// Any null date, whether the argument or either bound, gives false rather than an
		// exception.
		if ((date == null) || (startDate == null) || (endDate == null)) {
			return false;
		}


		// compareTo returning less than 1 means at most 0, so both bounds are inclusive. An extent
		// from 10 to 20 contains both 10 and 20.
		return (startDate.compareTo(date) < 1)
				&& (endDate.compareTo(date) > -1);
	}

	/**
	 * Returns a value indicating whether this TimeExtent overlaps the specified
	 * TimeExtent.
	 * 
	 * @param timeExtent
	 *            The TimeExtent to test
	 * @return true if the two extents overlap, false otherwise.
	 */
	public boolean intersects(TimeExtent timeExtent) {

		if ((timeExtent == null) || (timeExtent.startDate == null)
				|| (timeExtent.endDate == null) || (startDate == null)
				|| (endDate == null)) {
			return false;
		}

		// Closed intervals overlap when each starts no later than the other ends. Extents that
		// only touch, where one's end equals the other's start, count as intersecting.
		return (timeExtent.startDate.compareTo(endDate) <= 0)
				&& (timeExtent.endDate.compareTo(startDate) >= 0);
	}


	/**
	 * Create a new TimeExtent instance, which extent is offset by a time
	 * interval defined with parameters.
	 * 
	 * @param years
	 *            Length of offset in years.
	 * @param months
	 *            Length of offset in months.
	 * @param days
	 *            Length of offset in days.
	 * @return A new TimeExtent instance with changed time.
	 */
	public TimeExtent offset(int years, int months, int days) {
		return offset(years, months, days, 0, 0, 0, 0);
	}

	/**
	 * Create a new TimeExtent instance, which extent is offset by a time
	 * interval defined with parameters.
	 * 
	 * @param hours
	 *            Length of offset in hours.
	 * @param minutes
	 *            Length of offset in minutes.
	 * @param seconds
	 *            Length of offset in seconds.
	 * @param milliseconds
	 *            Length of offset in milliseconds.
	 * @return A new TimeExtent instance with changed time.
	 */
	public TimeExtent offset(int hours, int minutes, int seconds,
			int milliseconds) {
		return offset(0, 0, 0, hours, minutes, seconds, milliseconds);
	}

	/**
	 * Create a new TimeExtent instance, which extent is offset by a time
	 * interval defined with parameters.
	 * 
	 * @param years
	 *            Length of offset in years.
	 * @param months
	 *            Length of offset in months.
	 * @param days
	 *            Length of offset in days.
	 * @param hours
	 *            Length of offset in hours.
	 * @param minutes
	 *            Length of offset in minutes.
	 * @param seconds
	 *            Length of offset in seconds.
	 * @param milliseconds
	 *            Length of offset in milliseconds.
	 * @return A new TimeExtent instance with changed time.
	 */
	public TimeExtent offset(int years, int months, int days, int hours,
			int minutes, int seconds, int milliseconds) {

		// Both ends are shifted by the same amounts through clones, so this extent stays
		// unchanged. A null start or end date makes this throw NullPointerException.
		Calendar start = offsetCalendar(startDate, years, months, days, hours,
				minutes, seconds, milliseconds);
		Calendar end = offsetCalendar(endDate, years, months, days, hours,
				minutes, seconds, milliseconds);

		return new TimeExtent(start, end);
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TimeExtent others = (TimeExtent) obj;
		// Calendar.equals also compares time zone and other calendar settings, not just the
		// instant.
		if ((startDate == null) ? (others.startDate != null) : !startDate.equals(others.startDate))
			return false;
		return (endDate == null) ? (others.endDate == null) : endDate.equals(others.endDate);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((startDate == null) ? 0 : startDate.hashCode());
		result = prime * result + ((endDate == null) ? 0 : endDate.hashCode());
		return result;
	}

	@Override
	public String toString() {
		String retVal = null;
		// Times are printed in epoch milliseconds, for example "1000" for an instant and "1000,
		// 2000" for a range.
		if (startDate.equals(endDate)) {
			retVal = new Long(startDate.getTimeInMillis()).toString();
		} else {
			retVal = String.format("%d, %d", new Long(startDate
					.getTimeInMillis()), new Long(endDate.getTimeInMillis()));
		}

		return retVal;
	}

	private Calendar offsetCalendar(Calendar calendar, int years, int months,
			int days, int hours, int minutes, int seconds, int milliseconds) {

		Calendar dup = (Calendar) calendar.clone();
		// Fields are added largest first, and each add clamps the day. For example, Jan 31 plus
		// one month lands on the last day of February, and adding days afterwards starts from
		// there.
		dup.add(Calendar.YEAR, years);
		dup.add(Calendar.MONTH, months);
		dup.add(Calendar.DAY_OF_MONTH, days);
		// Adding to HOUR moves the time by whole hours, the same as HOUR_OF_DAY would.
		dup.add(Calendar.HOUR, hours);
		dup.add(Calendar.MINUTE, minutes);
		dup.add(Calendar.SECOND, seconds);
		dup.add(Calendar.MILLISECOND, milliseconds);

		return dup;
	}

}
