/*
 * Feeds an AttendanceView with punch-card data. Each public method wraps one server call in a
 * Task: compute builds or fetches a response model, and deliverResult closes the loading
 * indicator, then either passes the data to an AttendanceView callback or shows the server
 * message. The presenter holds one attached view, set through attachView or setView and cleared
 * through detachView or clearView. Every request method casts that view to BaseActivity to show
 * the indicator and run the task, so a view that is both must be attached first. Requests send a
 * condition map and the token from UserPrefs.getDesToken through SecureRequest. The self-service
 * lookups choose between two endpoint sets by whether the account type is Nurse.
 */
package com.tormedex.manager.presenter;

import android.content.Context;

import app.sysinfo.StringUtils;
import app.task.Task;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.AttendanceView;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.attendance.AttendanceSummary;
import com.tormedex.manager.model.attendance.ClockGroupList;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBean;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBeanTwo;
import com.tormedex.manager.model.attendance.GroupPersonnel;
import com.tormedex.manager.model.attendance.PunchCardSettings;
import com.tormedex.manager.model.attendance.PunchRecordBean;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.WindowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no request state beyond the attached view and the constructor Context. Each request method
 * builds a fresh Task and a fresh condition map, so nothing carries over from one request to the
 * next.
 */
public class PunchCardPresenter implements DataCallback
{
    /**
     * Read when each request method starts and again inside each task's deliverResult. Whatever
     * view is attached at delivery time receives the result. The field is null before setView and
     * after clearView.
     */
    private AttendanceView view;
    /**
     * Used instead of view to show failure messages in the record, rule, statistics and group-list
     * loaders, and as the activity for the WindowToast. Each of these uses casts it to
     * BaseActivity, so the Context given to the constructor must be a BaseActivity.
     */
    private Context context;

    /**
     * Stores the Context only. No view is attached until attachView or setView runs.
     */
    public PunchCardPresenter( Context context ) {
        this.context = context;
    }

    /**
     * Casts the untyped argument to AttendanceView, so any other type throws ClassCastException
     * here. A null argument passes the cast and is then ignored by setView.
     */
    @Override
    public void attachView ( Object view ) {
        setView( ( AttendanceView ) view );
    }

    /**
     * Uses the same cast as attachView. The field itself is cleared in clearView.
     */
    @Override
    public void detachView ( Object view ) {
        clearView( ( AttendanceView ) view );
    }

    /**
     * A null argument leaves the current view in place. Only clearView empties the field.
     */
    public void setView ( AttendanceView view ) {
        if ( view != null )
        {
            this.view = view;
        }
    }

    /**
     * The argument is only tested for null and is not compared with the stored view. Any non-null
     * argument empties the field, while null leaves it set.
     */
    public void clearView ( AttendanceView view ) {
        if ( view != null )
        {
            this.view = null;
        }
    }

    /**
     * Asks the server to delete one place by id. On success the view gets onPlaceDeleted; on
     * failure the server message is shown through the view's activity.
     */
    public void deletePlace ( String placeId ) {
        // The task is only built in this block. The loading dialog is shown and executeTasks is
        // called after it, on the view cast to BaseActivity, and the dismissLoadingSafe at the
        // start of deliverResult closes that dialog again.
        Task< BaseResponse > task = new Task< BaseResponse >()
        {
            @Override
            public BaseResponse compute () {
                BaseResponse response;
                // When the server-address check reports null or blank, a BaseResponse marked
                // successful is returned without any request. In that case the view still receives
                // onPlaceDeleted.
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = new BaseResponse();
                    response.setSuccess( true );
                }
                else
                {
                    // placeId is the only key. A null placeId is still stored, since HashMap
                    // accepts null values.
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "placeId", placeId );
                    // The token is read from UserPrefs when compute runs, not when deletePlace was
                    // called.
                    response = new SecureRequest<>( BaseResponse.class ).execute( ApiUrls.deleteSignInRulePlace,
                            condition, UserPrefs.getDesToken() );
                }

                return response;
            }

            // Dismisses the loading indicator before branching, so it closes on both success and
            // failure.
            @Override
            public void deliverResult ( BaseResponse response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    view.onPlaceDeleted();
                }
                else
                {
                    ((BaseActivity)view).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Fetches the places configured for one group. Only response.getAddressList() reaches the
     * view, through showAddressList.
     */
    public void loadPunchAddressList ( String groupId ) {
        Task< PunchCardSettings > task = new Task< PunchCardSettings >()
        {
            @Override
            public PunchCardSettings compute () {
                PunchCardSettings response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    // In the blank-address case the model comes from ModelUtils.buildModel instead
                    // of a request. Whatever isSuccess and getAddressList return for that built
                    // model decide what the view sees.
                    response = ModelUtils.buildModel( PunchCardSettings.class );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "groupId", groupId );
                    response = new SecureRequest<>( PunchCardSettings.class ).execute( ApiUrls.signInRulePlaceList,
                            condition, UserPrefs.getDesToken() );
                }

                return response;
            }

            @Override
            public void deliverResult ( PunchCardSettings response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    view.showAddressList( response.getAddressList() );
                }
                else
                {
                    ((BaseActivity)view).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Creates a punch-group rule from form values. The seven weekday flags go as seven separate
     * boolean keys, and the two times are optional: zero means not set.
     */
    public void addGroupSettings ( String name, int type, boolean weekDay1, boolean weekDay2,
                                   boolean weekDay3, boolean weekDay4, boolean weekDay5, boolean weekDay6, boolean weekDay7, long gotoWorkTime,
                                   long afterWorkTime, int canGotoWorkStartMinute, int canGotoWorkEndMinute, int canAfterWorkStartMinute,
                                   int canAfterWorkEndMinute ) {
        Task< BaseResponse > task = new Task< BaseResponse >()
        {
            @Override
            public BaseResponse compute () {
                BaseResponse response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = new BaseResponse();
                    response.setSuccess( true );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    // The same fixed function code is sent with both the create and the update
                    // request, alongside the rule fields.
                    condition.put( "appFunctionCode", "035" );
                    condition.put( "name", name );
                    condition.put( "type", type );
                    condition.put( "weekDay1", weekDay1 );
                    condition.put( "weekDay2", weekDay2 );
                    condition.put( "weekDay3", weekDay3 );
                    condition.put( "weekDay4", weekDay4 );
                    condition.put( "weekDay5", weekDay5 );
                    condition.put( "weekDay6", weekDay6 );
                    condition.put( "weekDay7", weekDay7 );
                    // A zero gotoWorkTime leaves the key out of the request instead of sending
                    // zero. afterWorkTime follows the same rule just below.
                    if ( gotoWorkTime != 0 )
                    {
                        condition.put( "gotoWorkTime", gotoWorkTime );
                    }

                    if ( afterWorkTime != 0 )
                    {
                        condition.put( "afterWorkTime", afterWorkTime );
                    }

                    // The four window minute values are sent only when both times are nonzero.
                    // Example: gotoWorkTime 0 and afterWorkTime 1000 sends afterWorkTime but no
                    // window keys. With both nonzero, both times and all four windows are sent,
                    // even window values of zero.
                    if ( gotoWorkTime != 0 && afterWorkTime != 0 )
                    {
                        condition.put( "canGotoWorkStartMinute", canGotoWorkStartMinute );
                        condition.put( "canGotoWorkEndMinute", canGotoWorkEndMinute );
                        condition.put( "canAfterWorkStartMinute", canAfterWorkStartMinute );
                        condition.put( "canAfterWorkEndMinute", canAfterWorkEndMinute );
                    }

                    // Posts to the add-rule endpoint. saveGroupSettings builds the same keys plus
                    // groupId and posts them to the update endpoint, so a new form field must be
                    // added in both places.
                    response = new SecureRequest<>( BaseResponse.class ).execute( ApiUrls.addSignInRule, condition,
                            UserPrefs.getDesToken() );
                }

                return response;
            }

            // Success calls onGroupAdded and reads nothing else from the response.
            @Override
            public void deliverResult ( BaseResponse response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    view.onGroupAdded();
                }
                else
                {
                    ((BaseActivity)view).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Updates an existing rule identified by groupId. Apart from that key and the endpoint, the
     * request is built exactly as in addGroupSettings.
     */
    public void saveGroupSettings ( String groupId, String name, int type, boolean weekDay1, boolean weekDay2,
                                    boolean weekDay3, boolean weekDay4, boolean weekDay5, boolean weekDay6, boolean weekDay7, long gotoWorkTime,
                                    long afterWorkTime, int canGotoWorkStartMinute, int canGotoWorkEndMinute, int canAfterWorkStartMinute,
                                    int canAfterWorkEndMinute ) {
        Task< BaseResponse > task = new Task< BaseResponse >()
        {
            @Override
            public BaseResponse compute () {
                BaseResponse response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = new BaseResponse();
                    response.setSuccess( true );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "appFunctionCode", "035" );
                    // groupId is the only key this update adds over addGroupSettings.
                    condition.put( "groupId", groupId );
                    condition.put( "name", name );
                    condition.put( "type", type );
                    condition.put( "weekDay1", weekDay1 );
                    condition.put( "weekDay2", weekDay2 );
                    condition.put( "weekDay3", weekDay3 );
                    condition.put( "weekDay4", weekDay4 );
                    condition.put( "weekDay5", weekDay5 );
                    condition.put( "weekDay6", weekDay6 );
                    condition.put( "weekDay7", weekDay7 );
                    // Same omission rule as in addGroupSettings: a zero gotoWorkTime or
                    // afterWorkTime is left out rather than sent.
                    if ( gotoWorkTime != 0 )
                    {
                        condition.put( "gotoWorkTime", gotoWorkTime );
                    }

                    if ( afterWorkTime != 0 )
                    {
                        condition.put( "afterWorkTime", afterWorkTime );
                    }

                    // The window minutes go only when both times are nonzero. Once both are set,
                    // all four are sent whatever their values.
                    if ( gotoWorkTime != 0 && afterWorkTime != 0 )
                    {
                        condition.put( "canGotoWorkStartMinute", canGotoWorkStartMinute );
                        condition.put( "canGotoWorkEndMinute", canGotoWorkEndMinute );
                        condition.put( "canAfterWorkStartMinute", canAfterWorkStartMinute );
                        condition.put( "canAfterWorkEndMinute", canAfterWorkEndMinute );
                    }

                    response = new SecureRequest<>( BaseResponse.class ).execute( ApiUrls.updateSignInRule, condition,
                            UserPrefs.getDesToken() );
                }

                return response;
            }

            @Override
            public void deliverResult ( BaseResponse response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    // Success calls onGroupUpdated, which is separate from the onGroupAdded used
                    // after a create.
                    view.onGroupUpdated();
                }
                else
                {
                    ((BaseActivity)view).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Loads manager-side punch records for one date, sent under the date key as a long. The whole
     * PunchRecordBean goes to showManagerPunchRecord.
     */
    public void loadPunchRecord ( long date ) {
        Task< PunchRecordBean > task = new Task< PunchRecordBean >()
        {
            @Override
            public PunchRecordBean compute () {
                PunchRecordBean response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = ModelUtils.buildModel( PunchRecordBean.class );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "date", date );
                    // The endpoint here is a full address string written inline rather than an
                    // ApiUrls constant. The escorter record loader below does the same.
                    response = new SecureRequest<>( PunchRecordBean.class ).execute(
                            "http://server.example/api/work/signIn/manager/record", condition, UserPrefs.getDesToken() );
                }

                return response;
            }

            // The indicator is dismissed through view, but a failure message goes through the
            // constructor Context cast to BaseActivity, unlike deletePlace.
            @Override
            public void deliverResult ( PunchRecordBean response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    view.showManagerPunchRecord( response );
                }
                else
                {
                    ((BaseActivity) context).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Same flow as loadPunchRecord, with hospitalId added to the condition. It uses its own inline
     * endpoint and the showEscorterPunchRecord callback.
     */
    public void loadEscorterPunchRecord ( String hospitalId, long date ) {
        Task< PunchRecordBean > task = new Task< PunchRecordBean >()
        {
            @Override
            public PunchRecordBean compute () {
                PunchRecordBean response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = ModelUtils.buildModel( PunchRecordBean.class );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "hospitalId", hospitalId );
                    condition.put( "date", date );
                    response = new SecureRequest<>( PunchRecordBean.class ).execute(
                            "http://server.example/api/work/signIn/escorter/record", condition, UserPrefs.getDesToken() );
                }

                return response;
            }

            @Override
            public void deliverResult ( PunchRecordBean response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    view.showEscorterPunchRecord( response );
                }
                else
                {
                    ((BaseActivity) context).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Loads records for one group and date from ApiUrls.signInGroupRecord and delivers them to
     * showGroupPunchRecord. Failures are shown through the Context, as in loadPunchRecord.
     */
    public void loadGroupPunchRecord ( String groupId, long date ) {
        Task< PunchRecordBean > task = new Task< PunchRecordBean >()
        {
            @Override
            public PunchRecordBean compute () {
                PunchRecordBean response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = ModelUtils.buildModel( PunchRecordBean.class );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "groupId", groupId );
                    condition.put( "date", date );
                    response = new SecureRequest<>( PunchRecordBean.class ).execute(
                            ApiUrls.signInGroupRecord, condition, UserPrefs.getDesToken() );
                }

                return response;
            }

            @Override
            public void deliverResult ( PunchRecordBean response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    view.showGroupPunchRecord( response );
                }
                else
                {
                    ((BaseActivity) context).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Fetches the rule of the group the current account belongs to. The toast shown on failure
     * tells the user that punching is not possible without this rule.
     */
    public void loadOwnGroupSettings () {
        Task< PunchCardSettings > task = new Task< PunchCardSettings >()
        {
            @Override
            public PunchCardSettings compute () {
                PunchCardSettings response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = ModelUtils.buildModel( PunchCardSettings.class );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    // The account type is read when compute runs. Any type other than Nurse uses
                    // signInCurrentRule and Nurse uses escortorSignInCurrentRule; either way the
                    // condition argument is null.
                    AccountType role = UserPrefs.getAccountType();
                    response = new SecureRequest<>( PunchCardSettings.class ).execute(
                            role != AccountType.Nurse ? ApiUrls.signInCurrentRule :
                                    ApiUrls.escortorSignInCurrentRule, null, UserPrefs.getDesToken() );
                }

                return response;
            }

            // Failures are split on an exact equals match of the message text. Any change in the
            // server wording moves the no-group case into the toast branch.
            @Override
            public void deliverResult ( PunchCardSettings response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    view.showOwnGroupSettings( response );
                }
                else
                {
                    // Belonging to no punch group is passed on like a success
                    if ( !response.getMessage().equals( "你当前不属于任何打卡组" ) )
                    {
                        // Every other failure gets a WindowToast built on the Context cast to
                        // BaseActivity. It shows the server message with a fixed hint on a second
                        // line, and 6000 is passed to setDuration before show.
                        WindowToast windowToast = WindowToast.getInstance( (BaseActivity) context );
                        windowToast.setText( response.getMessage() +
                                "\n获取所在组的打卡规则失败无法打卡，下拉刷新重试！" );
                        windowToast.setDuration( 6000 );
                        windowToast.show();
                    }
                    else
                    {
                        // The no-group case reaches the same showOwnGroupSettings callback as
                        // success. The view gets an unsuccessful model here and can only tell the
                        // two apart from the model itself.
                        view.showOwnGroupSettings( response );
                    }
                }
            }
        };

        ( ( BaseActivity ) view ).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Loads one group's rule by groupId from signInRuleInfo. Unlike loadOwnGroupSettings it does
     * not branch on account type, and it shows every failure through the Context.
     */
    public void loadGroupSettings ( String groupId ) {
        Task< PunchCardSettings > task = new Task< PunchCardSettings >()
        {
            @Override
            public PunchCardSettings compute () {
                PunchCardSettings response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = ModelUtils.buildModel( PunchCardSettings.class );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "groupId", groupId );
                    response = new SecureRequest<>( PunchCardSettings.class ).execute( ApiUrls.signInRuleInfo,
                            condition, UserPrefs.getDesToken() );
                }

                return response;
            }

            @Override
            public void deliverResult ( PunchCardSettings response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    view.showGroupSettings( response );
                }
                else
                {
                    ((BaseActivity) context).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Loads the members of one group. Only getPersonList() reaches showPersonList, and failures
     * are shown through the view.
     */
    public void loadPunchPersonList ( String groupId ) {
        Task< PunchCardSettings > task = new Task< PunchCardSettings >()
        {
            @Override
            public PunchCardSettings compute () {
                PunchCardSettings response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = ModelUtils.buildModel( PunchCardSettings.class );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "groupId", groupId );
                    response = new SecureRequest<>( PunchCardSettings.class ).execute( ApiUrls.signInRulePersonList,
                            condition, UserPrefs.getDesToken() );
                }

                return response;
            }

            @Override
            public void deliverResult ( PunchCardSettings response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    view.showPersonList( response.getPersonList() );
                }
                else
                {
                    ((BaseActivity)view).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Deletes the rule for groupId. In the blank-address case a successful BaseResponse is built
     * locally, as in deletePlace, so onGroupDeleted fires without a request.
     */
    public void deleteGroup ( String groupId ) {
        Task< BaseResponse > task = new Task< BaseResponse >()
        {
            @Override
            public BaseResponse compute () {
                BaseResponse response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = new BaseResponse();
                    response.setSuccess( true );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "groupId", groupId );
                    response = new SecureRequest<>( BaseResponse.class ).execute( ApiUrls.deleteSignInRule, condition,
                            UserPrefs.getDesToken() );
                }

                return response;
            }

            @Override
            public void deliverResult ( BaseResponse response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    view.onGroupDeleted();
                }
                else
                {
                    ((BaseActivity)view).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Fetches the list from signInManagerList with no condition. getList() is passed to
     * showGroupPersonnel.
     */
    public void loadGroupPersonnel ( String groupId ) {
        Task< GroupPersonnel > task = new Task< GroupPersonnel >()
        {
            @Override
            public GroupPersonnel compute () {
                GroupPersonnel response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = ModelUtils.buildModel( GroupPersonnel.class );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "groupId", groupId );
                    response = new SecureRequest<>( GroupPersonnel.class ).execute( ApiUrls.signInManagerList, null,
                            UserPrefs.getDesToken() );
                }

                return response;
            }

            @Override
            public void deliverResult ( GroupPersonnel response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    view.showGroupPersonnel( response.getList() );
                }
                else
                {
                    ((BaseActivity)view).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Monthly summary for the current account. year and month go as separate int keys. Example: a
     * Nurse account hits escortorSignInSelfRecordMonthStatics; any other type hits
     * signInSelfRecordMonthStatics.
     */
    public void loadAttendanceSummary ( int year, int month ) {
        Task< AttendanceSummary > task = new Task< AttendanceSummary >()
        {
            @Override
            public AttendanceSummary compute () {
                AttendanceSummary response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = ModelUtils.buildModel( AttendanceSummary.class );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "year", year );
                    condition.put( "month", month );

                    // The role is read inside compute. If the stored account type changes between
                    // the call and the task run, the endpoint follows the newer type.
                    AccountType role = UserPrefs.getAccountType();
                    response = new SecureRequest<>( AttendanceSummary.class ).execute(
                            role != AccountType.Nurse ? ApiUrls.signInSelfRecordMonthStatics :
                                    ApiUrls.escortorSignInSelfRecordMonthStatics, condition, UserPrefs.getDesToken() );
                }

                return response;
            }

            @Override
            public void deliverResult ( AttendanceSummary response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    view.showAttendanceSummary( response );
                }
                else
                {
                    ((BaseActivity) context).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Days the account should attend in the month. It uses the same year/month condition and Nurse
     * switch as loadAttendanceSummary and delivers to showStatisticDetail.
     */
    public void loadShouldAttendanceDetail ( int year, int month ) {
        Task< ClockStatisticDetailBean > task = new Task< ClockStatisticDetailBean >()
        {
            @Override
            public ClockStatisticDetailBean compute () {
                ClockStatisticDetailBean response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = ModelUtils.buildModel( ClockStatisticDetailBean.class );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "year", year );
                    condition.put( "month", month );

                    AccountType role = UserPrefs.getAccountType();
                    response = new SecureRequest<>( ClockStatisticDetailBean.class ).execute(
                            role != AccountType.Nurse ? ApiUrls.signInShouldAttendanceDays :
                                    ApiUrls.escortorSignInShouldAttendanceDays, condition, UserPrefs.getDesToken() );
                }

                return response;
            }

            @Override
            public void deliverResult ( ClockStatisticDetailBean response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    view.showStatisticDetail( response );
                }
                else
                {
                    ((BaseActivity) context).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Days actually attended in the month. It uses the same request shape and model as
     * loadShouldAttendanceDetail, with a different endpoint and view callback.
     */
    public void loadRealAttendanceDetail ( int year, int month ) {
        // The compute body matches loadShouldAttendanceDetail line for line except for the two
        // endpoint constants in the role switch.
        Task< ClockStatisticDetailBean > task = new Task< ClockStatisticDetailBean >()
        {
            @Override
            public ClockStatisticDetailBean compute () {
                ClockStatisticDetailBean response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = ModelUtils.buildModel( ClockStatisticDetailBean.class );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "year", year );
                    condition.put( "month", month );

                    AccountType role = UserPrefs.getAccountType();
                    response = new SecureRequest<>( ClockStatisticDetailBean.class ).execute(
                            role != AccountType.Nurse ? ApiUrls.signInRealAttendanceDays :
                                    ApiUrls.escortorSignInRealAttendanceDays, condition, UserPrefs.getDesToken() );
                }

                return response;
            }

            @Override
            public void deliverResult ( ClockStatisticDetailBean response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    // The result goes to showMonthlyStatisticDetail, not the showStatisticDetail
                    // used for the should-attend days.
                    view.showMonthlyStatisticDetail( response );
                }
                else
                {
                    ((BaseActivity) context).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Rest days in the month, delivered to showAttendanceStatistic. Callback names here do not
     * follow the loader names, so each pairing is fixed only in these deliverResult methods.
     */
    public void loadRestDaysDetail ( int year, int month ) {
        Task< ClockStatisticDetailBean > task = new Task< ClockStatisticDetailBean >()
        {
            @Override
            public ClockStatisticDetailBean compute () {
                ClockStatisticDetailBean response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = ModelUtils.buildModel( ClockStatisticDetailBean.class );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "year", year );
                    condition.put( "month", month );

                    AccountType role = UserPrefs.getAccountType();
                    // Non-Nurse accounts use signInRestDays and Nurse accounts use
                    // escortorSignInRestDays.
                    response = new SecureRequest<>( ClockStatisticDetailBean.class ).execute(
                            role != AccountType.Nurse ? ApiUrls.signInRestDays :
                                    ApiUrls.escortorSignInRestDays, condition, UserPrefs.getDesToken() );
                }

                return response;
            }

            @Override
            public void deliverResult ( ClockStatisticDetailBean response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    view.showAttendanceStatistic( response );
                }
                else
                {
                    ((BaseActivity) context).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Absent days in the month, delivered to showMonthlyStatistic. Failures are shown through the
     * Context.
     */
    public void loadAbsenteeismDetail ( int year, int month ) {
        Task< ClockStatisticDetailBean > task = new Task< ClockStatisticDetailBean >()
        {
            @Override
            public ClockStatisticDetailBean compute () {
                ClockStatisticDetailBean response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = ModelUtils.buildModel( ClockStatisticDetailBean.class );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "year", year );
                    condition.put( "month", month );

                    AccountType role = UserPrefs.getAccountType();
                    response = new SecureRequest<>( ClockStatisticDetailBean.class ).execute(
                            role != AccountType.Nurse ? ApiUrls.signInAbsenteeismDays :
                                    ApiUrls.escortorSignInAbsenteeismDays, condition, UserPrefs.getDesToken() );
                }

                return response;
            }

            @Override
            public void deliverResult ( ClockStatisticDetailBean response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    view.showMonthlyStatistic( response );
                }
                else
                {
                    ((BaseActivity) context).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Missed-clock count. Month is sent along with year.
     * Its result model is ClockStatisticDetailBeanTwo, not ClockStatisticDetailBean.
     */
    public void loadMissClockDetail ( int year, int month ) {
        // Non-Nurse accounts query signInMissClockCount and Nurse accounts
        // escortorSignInMissClockCount. The blank-address case builds an empty
        // ClockStatisticDetailBeanTwo through ModelUtils.
        Task< ClockStatisticDetailBeanTwo > task = new Task< ClockStatisticDetailBeanTwo >()
        {
            @Override
            public ClockStatisticDetailBeanTwo compute () {
                ClockStatisticDetailBeanTwo response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = ModelUtils.buildModel( ClockStatisticDetailBeanTwo.class );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "year", year );
                    condition.put( "month", month );

                    AccountType role = UserPrefs.getAccountType();
                    response = new SecureRequest<>( ClockStatisticDetailBeanTwo.class ).execute(
                            role != AccountType.Nurse ? ApiUrls.signInMissClockCount :
                                    ApiUrls.escortorSignInMissClockCount, condition, UserPrefs.getDesToken() );
                }

                return response;
            }

            @Override
            public void deliverResult ( ClockStatisticDetailBeanTwo response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    // The result is passed to showYearlyStatistic.
                    view.showYearlyStatistic( response );
                }
                else
                {
                    ((BaseActivity) context).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Late days in the month, read as ClockStatisticDetailBeanTwo and delivered to
     * showMonthlyStatisticTwo.
     */
    public void loadBeLateDetail ( int year, int month ) {
        Task< ClockStatisticDetailBeanTwo > task = new Task< ClockStatisticDetailBeanTwo >()
        {
            @Override
            public ClockStatisticDetailBeanTwo compute () {
                ClockStatisticDetailBeanTwo response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = ModelUtils.buildModel( ClockStatisticDetailBeanTwo.class );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "year", year );
                    condition.put( "month", month );

                    AccountType role = UserPrefs.getAccountType();
                    response = new SecureRequest<>( ClockStatisticDetailBeanTwo.class ).execute(
                            role != AccountType.Nurse ? ApiUrls.signInBeLateDays :
                                    ApiUrls.escortorSignInBeLateDays, condition, UserPrefs.getDesToken() );
                }

                return response;
            }

            @Override
            public void deliverResult ( ClockStatisticDetailBeanTwo response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    view.showMonthlyStatisticTwo( response );
                }
                else
                {
                    ((BaseActivity) context).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Early-leave days, with the same shape and Nurse switch as loadBeLateDetail, delivered to
     * showMonthlyStatisticThree.
     */
    public void loadLeaveEarlyDetail ( int year, int month ) {
        Task< ClockStatisticDetailBeanTwo > task = new Task< ClockStatisticDetailBeanTwo >()
        {
            @Override
            public ClockStatisticDetailBeanTwo compute () {
                ClockStatisticDetailBeanTwo response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = ModelUtils.buildModel( ClockStatisticDetailBeanTwo.class );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "year", year );
                    condition.put( "month", month );

                    AccountType role = UserPrefs.getAccountType();
                    response = new SecureRequest<>( ClockStatisticDetailBeanTwo.class ).execute(
                            role != AccountType.Nurse ? ApiUrls.signInLeaveEarlyDays :
                                    ApiUrls.escortorSignInLeaveEarlyDays, condition, UserPrefs.getDesToken() );
                }

                return response;
            }

            @Override
            public void deliverResult ( ClockStatisticDetailBeanTwo response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    view.showMonthlyStatisticThree( response );
                }
                else
                {
                    ((BaseActivity) context).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Lists punch groups filtered by the name key. reActive only chooses which loading indicator
     * appears; the request is the same either way.
     */
    public void loadClockGroups ( String name, boolean reActive ) {
        Task< ClockGroupList > task = new Task< ClockGroupList >()
        {
            @Override
            public ClockGroupList compute () {
                ClockGroupList response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = ModelUtils.buildModel( ClockGroupList.class );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    // name is sent as given, null included, since HashMap accepts null values.
                    condition.put( "name", name );
                    response = new SecureRequest<>( ClockGroupList.class ).execute( ApiUrls.signInRuleList, condition,
                            UserPrefs.getDesToken() );
                }

                return response;
            }

            @Override
            public void deliverResult ( ClockGroupList response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    // The whole ClockGroupList model goes to showClockGroups. A failure message
                    // goes through the Context.
                    view.showClockGroups( response );
                }
                else
                {
                    ((BaseActivity) context).showMessage( response.getMessage() );
                }
            }
        };

        // When reActive is true, an overlay with empty text is shown instead of showLoadingDialog. Both
        // are closed by dismissLoadingSafe in deliverResult.
        if ( reActive )
        {
            ( ( BaseActivity ) view ).showLoadingOverlay( "" );
        }
        else
        {
            ((BaseActivity)view).showLoadingDialog();
        }
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Sends only hospitalId to hospitalSignInRuleList. On success it passes getList() to
     * showHospitalPunchSettings; failures are shown through the view.
     */
    public void loadHospitalPunchSettings (String hospitalId, String groupId) {
        Task<PunchCardSettings> task = new Task<PunchCardSettings>() {
            @Override
            public PunchCardSettings compute () {
                PunchCardSettings response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = ModelUtils.buildModel( PunchCardSettings.class );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "hospitalId", hospitalId );
                    response = new SecureRequest<>( PunchCardSettings.class )
                            .execute( ApiUrls.hospitalSignInRuleList, condition, UserPrefs.getDesToken() );
                }

                return response;
            }

            @Override
            public void deliverResult ( PunchCardSettings response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    view.showHospitalPunchSettings( response.getList() );
                }
                else
                {
                    ((BaseActivity)view).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ((BaseActivity)view).executeTasks( task );
    }

    /**
     * Removes one member by personId through deleteSignInRuleUser. The response is read as
     * PunchCardSettings, and only isSuccess and getMessage are used.
     */
    public void deletePunchPerson ( String personId ) {
        Task< PunchCardSettings > task = new Task< PunchCardSettings >()
        {
            @Override
            public PunchCardSettings compute () {
                PunchCardSettings response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    // In the blank-address case the result comes from ModelUtils.buildModel, not
                    // from a BaseResponse marked successful as in deletePlace and deleteGroup.
                    // Whether onPersonDeleted fires then depends on that built model's isSuccess.
                    response = ModelUtils.buildModel( PunchCardSettings.class );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "personId", personId );
                    response = new SecureRequest<>( PunchCardSettings.class ).execute( ApiUrls.deleteSignInRuleUser,
                            condition, UserPrefs.getDesToken() );
                }

                return response;
            }

            @Override
            public void deliverResult ( PunchCardSettings response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    view.onPersonDeleted();
                }
                else
                {
                    ((BaseActivity)view).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Adds one escorter to a group by sending groupId and escorterId. On success it calls
     * onEscorterAdded.
     */
    public void addGroupEscorter ( String groupId, String escorterId ) {
        Task< PunchCardSettings > task = new Task< PunchCardSettings >()
        {
            @Override
            public PunchCardSettings compute () {
                PunchCardSettings response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = ModelUtils.buildModel( PunchCardSettings.class );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "groupId", groupId );
                    condition.put( "escorterId", escorterId );
                    // Posts to saveSignInRuleUserEscorter. addGroupAdmin uses the same shape with
                    // adminId and the manager endpoint.
                    response = new SecureRequest<>( PunchCardSettings.class ).execute( ApiUrls.saveSignInRuleUserEscorter,
                            condition, UserPrefs.getDesToken() );
                }

                return response;
            }

            @Override
            public void deliverResult ( PunchCardSettings response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    view.onEscorterAdded();
                }
                else
                {
                    ((BaseActivity)view).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Same flow as addGroupEscorter, but with adminId and saveSignInRuleUserManager, ending in
     * onAdminAdded.
     */
    public void addGroupAdmin ( String groupId, String adminId ) {
        Task< PunchCardSettings > task = new Task< PunchCardSettings >()
        {
            @Override
            public PunchCardSettings compute () {
                PunchCardSettings response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = ModelUtils.buildModel( PunchCardSettings.class );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "groupId", groupId );
                    condition.put( "adminId", adminId );
                    response = new SecureRequest<>( PunchCardSettings.class ).execute( ApiUrls.saveSignInRuleUserManager,
                            condition, UserPrefs.getDesToken() );
                }

                return response;
            }

            @Override
            public void deliverResult ( PunchCardSettings response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    // Success calls onAdminAdded and reads nothing else from the response.
                    view.onAdminAdded();
                }
                else
                {
                    ((BaseActivity)view).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Saves a place for a group. longitude and latitude are sent as strings exactly as given and
     * range as an int; none of them is checked here.
     */
    public void saveAddress (String groupId, String address, String posName, int range, String longitude, String latitude, String cityCode) {
        Task<BaseResponse> task = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute () {
                BaseResponse response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = new BaseResponse();
                    response.setSuccess( true );
                }
                else
                {
                    // Seven keys are sent, one per parameter, each even when null. In the
                    // blank-address case a successful BaseResponse is returned instead of making a
                    // request.
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "groupId", groupId );
                    condition.put( "address", address );
                    condition.put( "posName", posName );
                    condition.put( "range", range );
                    condition.put( "longitude", longitude );
                    condition.put( "latitude", latitude );
                    condition.put( "cityCode", cityCode );
                    response = new SecureRequest<>( BaseResponse.class )
                            .execute( ApiUrls.saveSignInRulePlace, condition, UserPrefs.getDesToken() );
                }

                return response;
            }

            @Override
            public void deliverResult ( BaseResponse response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    // Success calls onAddressSaved. On failure the server message is shown through
                    // the view's activity.
                    view.onAddressSaved();
                }
                else
                {
                    ((BaseActivity)view).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }

    /**
     * Renames a group by sending groupId and name to setSignInRuleName. Success calls
     * onGroupNameUpdated and reads nothing else from the response.
     */
    public void updateGroupName (String groupId, String name) {
        Task<BaseResponse> task = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute () {
                BaseResponse response;
                if ( StringUtils.isNullOrBlank( "http://server.example" ) )
                {
                    response = new BaseResponse();
                    response.setSuccess( true );
                }
                else
                {
                    Map< String, Object > condition = new HashMap<>();
                    condition.put( "groupId", groupId );
                    // name is not trimmed or checked for blank here; whatever the caller passes is
                    // sent as is.
                    condition.put( "name", name );
                    response = new SecureRequest<>( BaseResponse.class )
                            .execute( ApiUrls.setSignInRuleName, condition, UserPrefs.getDesToken() );
                }

                return response;
            }

            @Override
            public void deliverResult ( BaseResponse response ) {
                ((BaseActivity)view).dismissLoadingSafe();

                if ( response.isSuccess() )
                {
                    view.onGroupNameUpdated();
                }
                else
                {
                    ((BaseActivity)view).showMessage( response.getMessage() );
                }
            }
        };

        ((BaseActivity)view).showLoadingDialog();
        ( ( BaseActivity ) view ).executeTasks( task );
    }
}
