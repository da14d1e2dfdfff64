/*
 * Sends monitoring queries for sites and passes each decoded JSON reply to a listener the caller
 * supplies. Every method fills a SiteSelectionDTO from whichever of tag and site are non-null. It
 * wraps that selection, plus any date range or report settings, as the request body, builds an
 * authenticated request with GsonRequestBuilder and hands it to the inherited push. getDeviceSerie
 * is the only method that turns a report identifier into an aggregation level and a list of
 * measures before sending. Calls keep no state here, so they can be issued in any order.
 */
package s4e.pvsoft.client.service;

import android.content.Context;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.Date;

import s4e.pvsoft.client.dto.SiteSelectionDTO;
import s4e.pvsoft.client.dto.StationReport;
import s4e.pvsoft.client.net.base.AbstractRequest;
import s4e.pvsoft.client.net.json.GsonRequestArrayListener;
import s4e.pvsoft.client.net.json.GsonRequestBuilder;
import s4e.pvsoft.client.net.json.GsonRequestListener;
import s4e.pvsoft.client.service.result.TimeSerieRequest;
import s4e.pvsoft.client.service.result.TimeSimpleSerieResponse;
import s4e.pvsoft.client.service.result.serie.AggregateType;
import s4e.pvsoft.client.service.result.serie.DeviceDoubleSerieResponse;
import s4e.pvsoft.client.service.result.serie.DeviceSerieRequest;
import s4e.pvsoft.client.service.result.serie.ElementTypeConstant;
import s4e.pvsoft.client.service.result.serie.Measure;
import s4e.pvsoft.client.service.result.serie.MeasureTypeConstant;
import s4e.pvsoft.client.service.result.serie.TimeAggregation;
import s4e.pvsoft.client.service.result.serie.TimeAggregationMeasure;
import s4e.pvsoft.tools.DateHelper;

public class MonitoringService extends AbstractService {

    
    public MonitoringService(Context context) {
        super(context);
    }
    

    
    /**
     * Asks for station reports for every station, or only those under a tag. The reply is decoded
     * as a StationReport array for the array listener, and the method returns whatever push
     * returns.
     */
    public Request getStationReport(Integer tag, GsonRequestArrayListener<StationReport> listener) {
        
        SiteSelectionDTO siteSelection = new SiteSelectionDTO();
        // A null tag leaves the selection's tag unset, so no tag filter is added to the body.
        if (tag!=null) {
            siteSelection.setTag(tag);
        }
        
        AbstractRequest request = new GsonRequestBuilder<StationReport[]>("/monitoring/sitereports")
                .withAuthentication()
                .addData(siteSelection)
                .withArrayListener(listener)
                .build();
        return push(request);
    }


    /**
     * Fetches a simple time series for one report between startDate and endDate. Tag and site each
     * narrow the selection only when non-null, and both may be given at once.
     */
    public Request getTimeSerie(Integer tag, Integer site, String reportId, Date startDate, Date endDate, GsonRequestListener<TimeSimpleSerieResponse> listener) {
        
        SiteSelectionDTO siteSelection = new SiteSelectionDTO();
        if (tag!=null) {
            siteSelection.setTag(tag);
        }
        if (site!=null) {
            siteSelection.setSite(site);
        }
        
        TimeSerieRequest dsr = new TimeSerieRequest();
        dsr.setSelection(siteSelection);
        dsr.setStart(startDate);
        dsr.setReportId(reportId);
        dsr.setEnd(endDate);
        
        
        AbstractRequest request = new GsonRequestBuilder<TimeSimpleSerieResponse>("/monitoring/timeserie")
                .withAuthentication()
                .addData(dsr)
                .withListener(listener)
                .build();
        // Unlike getStationReport, this returns the built request itself rather than the result of
        // push.
        this.push(request);
        return request;
    }
    /**
     * Fetches device series whose aggregation and measures depend on reportId. The caller's dates
     * are used as given, except in the two branches below that overwrite them.
     */
    public Request getDeviceSerie(Integer tag, Integer site, String reportId, Date startDate, Date endDate, GsonRequestListener<DeviceDoubleSerieResponse> listener) {
        
        SiteSelectionDTO siteSelection = new SiteSelectionDTO();
        if (tag!=null) {
            siteSelection.setTag(tag);
        }
        if (site!=null) {
            siteSelection.setSite(site);
        }
        
        
        
        DeviceSerieRequest dsr = new DeviceSerieRequest();
        
        // These are defaults for the range: the cumulative branch replaces start, and the
        // current-day branch replaces both.
        dsr.setStart(startDate);
        dsr.setEnd(endDate);
        dsr.setSelection(siteSelection);
        
        // Each known report id sets one aggregation and one measure list. A null or unknown id
        // matches no branch, so the body goes out with only the selection and dates set above.
        // Calling equals on the literal means a null reportId cannot throw here.
        if ("HOUR_PS_PROD_IRR".equals(reportId)) {
            
            dsr.setAggregation(TimeAggregation.HourAggregation);
            ArrayList<Measure> measures = new ArrayList<Measure>();
            measures.add(new Measure(ElementTypeConstant.SITE, MeasureTypeConstant.produced_energy));
            measures.add(new Measure(ElementTypeConstant.SITE, MeasureTypeConstant.irradiation));
            measures.add(new Measure(ElementTypeConstant.SITE, MeasureTypeConstant.nominal_power));
            dsr.setMeasures(measures);
            
        } else if ("DAY_PROD_BENEFIT".equals(reportId)) {
            
            dsr.setAggregation(TimeAggregation.DayAggregation);
            ArrayList<Measure> measures = new ArrayList<Measure>();
            measures.add(new Measure(ElementTypeConstant.SITE, MeasureTypeConstant.produced_energy));
            measures.add(new Measure(ElementTypeConstant.SITE, MeasureTypeConstant.credit));
            measures.add(new Measure(ElementTypeConstant.SITE, MeasureTypeConstant.forecast_energy));
            dsr.setMeasures(measures);
            
        }else if ("MONTH_PROD_BENEFIT".equals(reportId)) {
            
            dsr.setAggregation(TimeAggregation.MonthAggregation);
            ArrayList<Measure> measures = new ArrayList<Measure>();
            measures.add(new Measure(ElementTypeConstant.SITE, MeasureTypeConstant.produced_energy));
            measures.add(new Measure(ElementTypeConstant.SITE, MeasureTypeConstant.credit));
            measures.add(new Measure(ElementTypeConstant.SITE, MeasureTypeConstant.forecast_energy));
            dsr.setMeasures(measures);
            
        }else if ("CUMUL_PROD_BENEFIT_CO2".equals(reportId)) {
            
            // For cumulative totals, start is overwritten with DateHelper.firstDate(), so the
            // caller's startDate is ignored while endDate still bounds the range.
            dsr.setAggregation(TimeAggregation.DayAggregation);
            dsr.setStart(DateHelper.firstDate());
            // This branch uses setTimeAggregationMeasures rather than setMeasures, pairing each
            // measure with how its values are combined. Produced energy and credit are summed. CO2
            // rate, the two initial values and nominal power take the first value.
            ArrayList<TimeAggregationMeasure> measures = new ArrayList<TimeAggregationMeasure>();
            measures.add(new TimeAggregationMeasure(ElementTypeConstant.SITE, MeasureTypeConstant.produced_energy, AggregateType.Sum));
            measures.add(new TimeAggregationMeasure(ElementTypeConstant.SITE, MeasureTypeConstant.credit, AggregateType.Sum));
            measures.add(new TimeAggregationMeasure(ElementTypeConstant.SITE, MeasureTypeConstant.co2_rate, AggregateType.First));
            measures.add(new TimeAggregationMeasure(ElementTypeConstant.SITE, MeasureTypeConstant.initial_produced_energy, AggregateType.First));
            measures.add(new TimeAggregationMeasure(ElementTypeConstant.SITE, MeasureTypeConstant.nominal_power, AggregateType.First));
            measures.add(new TimeAggregationMeasure(ElementTypeConstant.SITE, MeasureTypeConstant.initial_credit, AggregateType.First));
            dsr.setTimeAggregationMeasures(measures);
        } else if ("LAST_INST_DCAC_ALL_INV_IRR".equals(reportId)) {
            
            // covers the whole current day
            Date start = new Date();
            // Both dates come from the device clock at call time and replace startDate and
            // endDate. Example: a call at 14:37:12 gives a start of 00:00:00 and an end of
            // 23:59:59 on that same day.
            start.setSeconds(0);
            start.setMinutes(0);
            start.setHours(0);
            Date end = new Date();
            end.setSeconds(59);
            end.setMinutes(59);
            end.setHours(23);
            
            dsr.setAggregation(TimeAggregation.NoAggregation);
            dsr.setStart(start);
            dsr.setEnd(end);
            // Only this branch copies reportId into the request body.
            dsr.setReportId(reportId);
            ArrayList<TimeAggregationMeasure> measures = new ArrayList<TimeAggregationMeasure>();
            // A single measure, inverter power per inverter, taken with AggregateType.Last while
            // time aggregation is off.
            measures.add(new TimeAggregationMeasure(ElementTypeConstant.INVERTER_ID, MeasureTypeConstant.power, AggregateType.Last));
            dsr.setTimeAggregationMeasures(measures);
        }else if ("DAY_INVERTER_DATA".equals(reportId)) {
            
            // Raw inverter power, voltage and current with no time aggregation, over the caller's
            // own date range.
            dsr.setAggregation(TimeAggregation.NoAggregation);
            ArrayList<Measure> measures = new ArrayList<Measure>();
            measures.add(new Measure(ElementTypeConstant.INVERTER_ID, MeasureTypeConstant.power));
            measures.add(new Measure(ElementTypeConstant.INVERTER_ID, MeasureTypeConstant.volt));
            measures.add(new Measure(ElementTypeConstant.INVERTER_ID, MeasureTypeConstant.current));
            dsr.setMeasures(measures);
        }
        
        // Every branch, including the no-match case, ends at this one endpoint, and the reply is
        // decoded as a DeviceDoubleSerieResponse.
        AbstractRequest request = new GsonRequestBuilder<DeviceDoubleSerieResponse>("/monitoring/deviceserieextends")
                .withAuthentication()
                .addData(dsr)
                .withListener(listener)
                .build();
        this.push(request);
        return request;
    }
    
}
