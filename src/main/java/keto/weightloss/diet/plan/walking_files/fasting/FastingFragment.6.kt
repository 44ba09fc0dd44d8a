package keto.weightloss.diet.plan.walking_files.fasting

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.SharedPreferences
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import keto.weightloss.diet.plan.R

class FastingFragment : Fragment() {

    var sharedPreferences: SharedPreferences? = null

    private lateinit var fastingPlan : TextView


    /**
     * Parses and formats with the same "dd-MM-yyyy HH:mm:ss" pattern, so input and output share
     * one shape. Adding 6 hours to 22:30:00 gives 04:30:00 and moves the date to the next day.
     * Returns null when the text does not match the pattern.
     */
    fun addHour(myTime: String?, number: Int): String? {

        val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())
        return try {

            val date = sdf.parse(myTime)
            val calendar = Calendar.getInstance()

            calendar.time = date
            // For add(), HOUR and HOUR_OF_DAY both shift by whole hours, so the 12-hour field
            // still rolls the date correctly.
            calendar.add(Calendar.HOUR, number)

            sdf.format(calendar.time)

        } catch (e: ParseException) {
            null
        }

    }


    @SuppressLint("SetTextI18n")
    private fun bottomSheetFastingEnd(cTime: String) {
        // toString() on a null String? gives the text "null", so Log.d below never receives null
        // even when sharedPreferences is null.
        val currentPhase = sharedPreferences?.getString("currentPhase", "").toString()
        Log.d("bbbbbbb","bottomSheetFastingEnd")

        Log.d("bbbbbbbp",currentPhase)

        // Inflated without a parent because the sheet supplies its own container through
        // setContentView.
        val dialogView: View = layoutInflater.inflate(R.layout.bottomsheet_end_dialogs, null)
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(dialogView)

        // Views looked up through the dialog come back nullable, hence the ?. writes on upta,
        // type, description and startWhen.
        val upta = dialog.findViewById<TextView>(R.id.upta)
        val type = dialog.findViewById<TextView>(R.id.type)
        val description = dialog.findViewById<TextView>(R.id.description)
        val timedata = dialogView.findViewById<TextView>(R.id.timedata)
        val startWhen = dialog.findViewById<TextView>(R.id.startWhen)
        val today = dialogView.findViewById<TextView>(R.id.today)
        val update = dialogView.findViewById<Button>(R.id.update)

        // The sheet is shown before the try block, so it still appears if cTime fails to parse and
        // the rest of the setup is skipped by the empty catch.
        dialog.show()
        try {

            val c = Calendar.getInstance()

            //formatting id seperate by(,) using calendar to show date in textview
            val dateF = SimpleDateFormat("dd MMM,yyyy", Locale.getDefault())

            val sdffff = SimpleDateFormat("HH:mm", Locale.getDefault())

            // parse reads only the leading HH:mm, so a cTime of "14:05:30" is shown as "14:05".
            val dateNoww  = sdffff.format(sdffff.parse(cTime))
            timedata.text = dateNoww

            val formattedDate = dateF.format(c.time)

            // These labels are fixed and do not depend on currentPhase or fastingPlan.
            startWhen?.text = "Start Eating at"
            description?.text = "You'll be eating for 6 hours."
            type?.text = "16:8"

            today.text = formattedDate

            update.setOnClickListener {
                val sdfff = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                val now = Calendar.getInstance().time
                val endTime = timedata.text.toString()
                fastEndDate = sharedPreferences?.getString("fastEndDate","")
                val sdffff1 = SimpleDateFormat("HH:mm", Locale.getDefault())
                val endTimeWithSec = sdfff.format(sdffff1.parse(endTime))
                val todayDate = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(now)
                Log.d("devlogs",dateNoww)
                // The end time saved below is the cTime this sheet was opened with, not the time
                // shown in timedata.
                newFastEndTime=cTime
                val todayText = today.text.toString()
                val fDate = dateF.format(now)
                val endTimeShort = sdffff1.format(sdffff1.parse(endTimeWithSec))

                // today was filled from the date when the sheet was built. It differs from fDate
                // only if midnight passed while the sheet was open, which gives "Tomorrow".
                if (todayText==fDate){
                    upta?.text = "Today, " + endTimeShort
                }else{
                    upta?.text = "Tomorrow, " + endTimeShort
                }

                // Each key is written with its own edit and apply. The values are whatever the
                // fields hold at this point.
                sharedPreferences?.edit()
                    ?.putString("newFastStartTime", newFastStartTime)
                    ?.apply()
                sharedPreferences?.edit()
                    ?.putString("newFastEndTime", newFastEndTime)
                    ?.apply()
                sharedPreferences?.edit()
                    ?.putString("newEatStartTime", newEatStartTime)
                    ?.apply()
                sharedPreferences?.edit()
                    ?.putString("newEatEndTime", newEatEndTime)
                    ?.apply()
                dialog.dismiss()
            }


        } catch (e: Exception) {

        }



    }

    private fun bottomSheetFastingStart(cTime: String) {
        try {
            val currentPhase = sharedPreferences?.getString("currentPhase", "")
            Log.d("bbbbbbb","bottomSheetFastingStart")

            // If sharedPreferences is null, !! throws here. The outer catch swallows it and no
            // sheet is built.
            Log.d("bbbbbbbp",currentPhase!!)
            // These views belong to the fragment's own layout, not the sheet. They are null when
            // the fragment has no view.
            val tvStart = view?.findViewById<TextView>(R.id.tvStart)
            val tvEnd = view?.findViewById<TextView>(R.id.tvEnd)

            val dialogView: View = layoutInflater.inflate(R.layout.bottomsheet_dialog, null)
            val dialog = BottomSheetDialog(requireContext())
            dialog.setContentView(dialogView)

            val timedata = dialogView.findViewById<TextView>(R.id.timedata)
            val startWhen = dialogView.findViewById<TextView>(R.id.startWhen)
            val manuallySet = dialogView.findViewById<TextView>(R.id.manuallySet)
            val today = dialogView.findViewById<TextView>(R.id.today)
            val update = dialogView.findViewById<Button>(R.id.update)

            dialog.show()
            //this calendar is used for getting date from calendar

            val c = Calendar.getInstance()


            //formatting id seperated by(-).using calendar to get date of every month
            val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
            //formatting id seperate by(,) using calendar to show date in textview
            val dateF = SimpleDateFormat("dd MMM,yyyy", Locale.getDefault())

            fastStartDate = sdf.format(c.time).toString()

            // Round-trips through dd-MM-yyyy to display the same day as "dd MMM,yyyy".
            val fDate = dateF.format(sdf.parse(fastStartDate))


            startWhen.text = getString(R.string.bottomsheet_start_fasting)
            manuallySet.text = getString(R.string.bottomsheet_start_current_fasting)

            val sdffff = SimpleDateFormat("HH:mm", Locale.getDefault())
            val dateNow  = sdffff.format(sdffff.parse(cTime))
            timedata.text = dateNow
            today.text = fDate


            val calendar = Calendar.getInstance()

            var dateFFnow: Date = c.time
            lateinit var hh: String



            //========Date picker==========
            val setListener =DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                c.set(Calendar.YEAR, year)
                c.set(Calendar.MONTH, monthOfYear)
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                // c keeps the picked day, so the next picker opens on it.
                fastStartDate  = sdf.format(c.time)
                today.text = dateF.format(sdf.parse(fastStartDate))
            }

            today.setOnClickListener {
                 val pickerDatee = DatePickerDialog(
                     requireContext(), setListener, c.get(Calendar.YEAR),
                     c.get(Calendar.MONTH), c.get(Calendar.DATE)
                 )
                // Limits the picker to the day before c up to c itself. The +1 afterwards puts c
                // back on the shown day.
                c.add(Calendar.DAY_OF_MONTH,-1)
                val selectedCalendar = c.timeInMillis
                pickerDatee.datePicker.minDate = selectedCalendar
                c.add(Calendar.DAY_OF_MONTH,+1)
                val selectedCalendarMax = c.timeInMillis
                pickerDatee.datePicker.maxDate = selectedCalendarMax
                pickerDatee.show()
            }

            timedata.setOnClickListener {


                // calendar was captured when the sheet was built, so the picker opens at that time
                // rather than at the tap time.
                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                val minutes = calendar.get(Calendar.MINUTE)
                val seconds = calendar.get(Calendar.SECOND)

                val sdfff: DateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())


                val timePickerDialog = TimePickerDialog(context, TimePickerDialog.OnTimeSetListener
                { _, hour, minute ->       //we have received the values for hour and min
                    val decimalFormat: NumberFormat = DecimalFormat("00")
                    val hour0 = decimalFormat.format(hour)
                    val min0 = decimalFormat.format(minute)


                    // selectedTime keeps today's date, so the comparison below is against today's
                    // clock.
                    val selectedTime = Calendar.getInstance()
                    val currentTime = Calendar.getInstance()
                    selectedTime.set(Calendar.HOUR_OF_DAY, hour)
                    selectedTime.set(Calendar.MINUTE, minute)
                    dateFFnow = selectedTime.time

                    val c1 = Calendar.getInstance().time//gives the current time as a Date
                    val td1 = dateF.format(c1)

                    // A later clock time is refused only when the shown date is today. In that
                    // case timedata reverts to cTime. On an earlier day any time is accepted.
                    if (selectedTime.timeInMillis > currentTime.timeInMillis) {
                        if (today.text.toString() == td1){
                            val sdffff1 = SimpleDateFormat("HH:mm", Locale.getDefault())
                            val dateNoww  = sdffff1.format(sdffff1.parse(cTime))
                            timedata.text = dateNoww
                            Toast.makeText(context, "You can't select upcoming time", Toast.LENGTH_SHORT).show()
                        }else{
                            // The seconds only complete the string for parsing. The HH:mm format
                            // drops them.
                            val date = "$hour0:$min0:$seconds"
                            val sdffff = SimpleDateFormat("HH:mm", Locale.getDefault())
                            val dateNow  = sdffff.format(sdffff.parse(date))

                            timedata.text = dateNow
                        }

                    } else {
                        val date = "$hour0:$min0:$seconds"
                        val sdffff = SimpleDateFormat("HH:mm", Locale.getDefault())
                        val dateNow  = sdffff.format(sdffff.parse(date))

                        timedata.text = dateNow
                    }

                    when (fastingPlan.text.toString()) {
                        "16:8" -> selectedTime.add(Calendar.HOUR,16)
                        "14:10" -> selectedTime.add(Calendar.HOUR,14)
                        "12:12" -> selectedTime.add(Calendar.HOUR,12)
                    }



                    val hhh1 = calendar.time

                    val sdfff1 = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

                    val fasttime = sdfff1.format(hhh1)

                    hh = sdfff.format(hhh1)



                }, hour, minutes, false)


                timePickerDialog.setTitle("Select Time")
                timePickerDialog.show()



            }

            val currentDate = Calendar.getInstance().time
            val sdf1: DateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            val currentTime = sdf1.format(currentDate).toString()

            update.setOnClickListener {

                // Converts the displayed "dd MMM,yyyy" date back to dd-MM-yyyy so it can be joined
                // with the time for addHour.
                val dateF1 = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(dateF.parse(today.text.toString()))
                val dateFaToday = dateF1+" "+timedata.text.toString()
                val cal = Calendar.getInstance().time
                val result = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(sdf1.parse(timedata.text.toString()))
                newFastStartTime = result

                // Uses the shown date when it is today. Otherwise it takes the date from
                // getFormattedDate2(fastStartDate).
                if (today.text.toString() == dateF.format(cal)){
                     newFastEndTime = addHour(dateFaToday,6)
                    val dateFormat: DateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                    // The first 10 characters of "dd-MM-yyyy HH:mm:ss" are exactly the date part.
                    fastEndDate = dateFormat.format(dateFormat.parse(newFastEndTime!!)).substring(0, 10)
                }else{

                    val oneday = getFormattedDate2(fastStartDate).toString()
                    val fDateFa = oneday+" "+timedata.text.toString()

                    newFastEndTime = addHour(fDateFa,6)
                    val dateFormat: DateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                    fastEndDate = dateFormat.format(dateFormat.parse(newFastEndTime.toString())).substring(0, 10)
                }

                val dateFaMel = dateF1+" "+timedata.text.toString()

                if (today.text.toString() == dateF1){

                    val calMe1 = addHour(dateFaMel,14)

                    val calList1 = Calendar.getInstance()
                    calList1.time = Date(calMe1!!)
                    val hour = calList1.get(Calendar.HOUR_OF_DAY)
                    val min = calList1.get(Calendar.MINUTE)
                    val smh = "$hour:$min:00"
                    val lodart = SimpleDateFormat("HH:mm", Locale.getDefault()).format(buildTimeString(smh))
                    newEatStartTime = lodart
                    val cualma2 = getFormattedDate2(fastStartDate)+" "+lodart

                    val calMe2 = addHour(cualma2,18)

                    val calList2 = Calendar.getInstance()
                    calList2.time = Date(calMe2!!)
                    val hour2 = calList2.get(Calendar.HOUR_OF_DAY)
                    val min2 = calList2.get(Calendar.MINUTE)
                    val cualma3 = "$hour2:$min2:00"
                    val cualmaFa = SimpleDateFormat("HH:mm", Locale.getDefault()).format(buildTimeString(cualma3))
                    newEatEndTime = cualmaFa

                }else{



                    val calMe1 = addHour(dateFaMel,32)

                    val calList1 = Calendar.getInstance()
                    calList1.time = Date(calMe1!!)
                    val hour = calList1.get(Calendar.HOUR_OF_DAY)
                    val min = calList1.get(Calendar.MINUTE)
                    val smh = "$hour:$min:00"
                    val lodart = SimpleDateFormat("HH:mm", Locale.getDefault()).format(buildTimeString(smh))
                    newEatStartTime = lodart
                    val cualma2 = getFormattedDate2(fastStartDate)+" "+lodart

                    val calMe2 = addHour(cualma2,18)

                    val calList2 = Calendar.getInstance()
                    calList2.time = Date(calMe2!!)
                    val hour2 = calList2.get(Calendar.HOUR_OF_DAY)
                    val min2 = calList2.get(Calendar.MINUTE)
                    val cualma3 = "$hour2:$min2:00"
                    val cualmaFa = SimpleDateFormat("HH:mm", Locale.getDefault()).format(buildTimeString(cualma3))
                    newEatEndTime = cualmaFa


                }


                // Marks that a fast was set from this sheet.
                sharedPreferences?.edit()
                    ?.putBoolean("newFasting", true)
                    ?.apply()


                tvStart?.text = convertLongToTimee(result)
                tvEnd?.text = getFormattedDates(newFastEndTime!!)


                // Each value is saved with its own edit and apply, after the fragment's labels are
                // updated.
                sharedPreferences?.edit()
                    ?.putString("newFastStartTime", newFastStartTime)
                    ?.apply()
                sharedPreferences?.edit()
                    ?.putString("newFastEndTime", newFastEndTime)
                    ?.apply()
                sharedPreferences?.edit()
                    ?.putString("eatstarttime", lodarrrr(c))
                    ?.apply()
                sharedPreferences?.edit()
                    ?.putString("newEatStartTime", newEatStartTime)
                    ?.apply()
                sharedPreferences?.edit()
                    ?.putString("newEatEndTime", newEatEndTime)
                    ?.apply()

                dialog.dismiss()
            }
        } catch (e: Exception) {
        }

    }




}
