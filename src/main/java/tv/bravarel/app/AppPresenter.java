/*
 * Loads channel and programme data and reports every result as an EventBus event rather than a
 * return value. All network and database work goes through one single-thread executor, so tasks
 * run one at a time in the order they were submitted. The channel-list and programme-list loads
 * take a request number from AbsPresenter and drop their result if a newer request started
 * meanwhile. Fetched channels live in two volatile lists: one for channel screens and search, one
 * for matching programmes. Saved channels are mirrored into a list and an href-keyed map for quick
 * membership checks.
 */
package tv.bravarel.app;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import tv.bravarel.app.db.entity.Channel;
import tv.bravarel.app.db.entity.Program;
import tv.bravarel.app.db.remote.ApiClient;
import tv.bravarel.app.event.ChannelDbListEvent;
import tv.bravarel.app.event.ChannelInfoEvent;
import tv.bravarel.app.event.ChannelInfoProgramEvent;
import tv.bravarel.app.event.ChannelListEvent;
import tv.bravarel.app.event.ErrorChannelEvent;
import tv.bravarel.app.event.ErrorChannelListEvent;
import tv.bravarel.app.event.ErrorProgramListEvent;
import tv.bravarel.app.event.IsChannelInDBEvent;
import tv.bravarel.app.event.ProgramListEvent;
import tv.bravarel.app.util.Dog;

public class AppPresenter extends AbsPresenter {

    /**
     * Created eagerly; the private constructor leaves this as the only instance.
     */
    public static AppPresenter INSTANCE = new AppPresenter();
    /**
     * A single thread means a network load queued ahead of a database write delays it, and writes
     * stay in submission order.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Always replaced as a whole list and never changed in place. Readers on other threads
     * therefore see either the old list or the new one.
     */
    private volatile List<Channel> globalChannels = new ArrayList<>();
    private volatile List<Channel> globalProgramChannels = new ArrayList<>();
    /**
     * Both of these are touched only inside synchronized methods.
     */
    private List<Channel> dbChannelList = new ArrayList<>();
    private HashMap<String, Channel> mapChannelDb = new HashMap<>();


    private AppPresenter(){

    }

    /**
     * Fetches only on a pull-to-refresh or when nothing is cached; otherwise it reposts the cached
     * list on the caller's thread. globalChannels is shared with getChannelListByCategory, so the
     * cached list is whichever of the two loads stored last.
     */
    public void getChannelList( final boolean isPullRefresh ) {
        // The number is taken on the caller's thread before queuing, so a later call makes this
        // one stale even if this one has not started yet.
        final int reqNumber = incrementAndGetReqNumber();

        if( isPullRefresh || globalChannels.size() == 0 ) {
            executor.execute( () -> {

                // Refreshes the saved-channel map before the network calls, so isChannelInDb
                // matches the database by the time the list event arrives.
                initDbChannelList();

                try {

                    int page = 1;
                    List<Channel> channelList = new ArrayList<>();

                    // Requests pages from 1 until a page comes back null or empty. For example, if
                    // pages 1 and 2 return 20 channels each and page 3 is empty, that makes three
                    // requests and 40 channels. An exception on any page throws away everything
                    // gathered so far.
                    while (true) {

                        List<Channel> channelListPart = ApiClient.SERVICE_POKAZZ.
                                getAllChannels( page ).execute().body();

                        if( channelListPart == null || channelListPart.isEmpty() )
                            break;

                        channelList.addAll( channelListPart );
                        page++;
                    }

                    // A superseded request neither stores nor posts its list.
                    if( getCurrentReqNumber() != reqNumber ) return;

                    // A new list replaces the old one, so a search on the main thread never
                    // reads a list being filled. The event keeps its own copy.
                    globalChannels = channelList;

                    EventBus.getDefault().post( new ChannelListEvent( globalChannels ) );

                } catch (Exception e) {

                    Dog.e("getChannelList", e);

                    // The same check also suppresses error events from superseded requests.
                    if( getCurrentReqNumber() != reqNumber ) return;
                    processResponseError( new ErrorChannelListEvent() );

                }

            } );
        }
        else EventBus.getDefault().post( new ChannelListEvent( globalChannels ) );
    }

    /**
     * Works like getChannelList, filtered by category. The cache check looks at the shared
     * globalChannels, so a call that is not a refresh reposts any cached list, whatever its
     * category.
     */
    public void getChannelListByCategory( final boolean isPullRefresh, final String category ) {
        final int reqNumber = incrementAndGetReqNumber();

        if( isPullRefresh || globalChannels.size() == 0 ) {
            executor.execute( () -> {

                initDbChannelList();

                try {

                    int page = 1;
                    List<Channel> channelList = new ArrayList<>();

                    while (true) {

                        List<Channel> channelListPart = ApiClient.SERVICE_POKAZZ.
                                getChannelsByCategory( page, category ).execute().body();

                        if( channelListPart == null || channelListPart.isEmpty() )
                            break;

                        channelList.addAll( channelListPart );
                        page++;
                    }

                    if( getCurrentReqNumber() != reqNumber ) return;

                    globalChannels = channelList;

                    EventBus.getDefault().post( new ChannelListEvent( globalChannels ) );

                } catch (Exception e) {

                    Dog.e("getChannelListByCategory", e);

                    if( getCurrentReqNumber() != reqNumber ) return;
                    processResponseError( new ErrorChannelListEvent() );

                }
            } );
        }
        else EventBus.getDefault().post( new ChannelListEvent( globalChannels ) );
    }

    /**
     * Always fetches current programmes, keyed by channel nid. The channel list is fetched only
     * while globalProgramChannels is empty and is reused after that, even across later calls. A
     * null programme map posts an empty list, and exceptions post an error with no staleness
     * check.
     */
    public void getProgramList(){
        final int reqNumber = incrementAndGetReqNumber();

        executor.execute( () -> {

            try {

                HashMap< Integer, List< Program > > map = ApiClient.SERVICE_SPACE.getPrograms().execute().body();

                if( map != null ){

                    if( globalProgramChannels.isEmpty() ){
                        int page = 1;
                        List<Channel> channelList = new ArrayList<>();

                        while (true) {

                            List<Channel> channelListPart = ApiClient.SERVICE_POKAZZ.
                                    getAllChannels( page ).execute().body();

                            if( channelListPart == null || channelListPart.isEmpty() )
                                break;

                            channelList.addAll( channelListPart );
                            page++;
                        }

                        globalProgramChannels = channelList;
                    }


                    // This check comes after the channel fetch, so even a stale request still
                    // stores the channel list it fetched.
                    if( getCurrentReqNumber() != reqNumber ) return;

                    List< Channel > channels = new ArrayList<>();

                    // Keeps only channels whose nid has programmes and writes those programmes
                    // onto the shared Channel objects. For example, channels with nids 1, 2 and 3
                    // and map keys 1 and 3 yield channels 1 and 3.
                    for( int i = 0; i < globalProgramChannels.size(); i++ ) {

                        Channel channel = globalProgramChannels.get( i );

                        if( map.containsKey( channel.nid ) ){
                            channel.programNow = map.get( channel.nid );
                            channels.add( channel );
                        }
                    }

                    // Checked again in case a newer request started while the matching ran.
                    if( getCurrentReqNumber() != reqNumber ) return;

                    EventBus.getDefault().post( new ProgramListEvent( channels ) );
                }
                else {
                    if( getCurrentReqNumber() != reqNumber ) return;
                    EventBus.getDefault().post( new ProgramListEvent( new ArrayList<>() ) );
                }

            } catch (Exception e) {

                Dog.e("getProgramList", e);

                processResponseError( new ErrorProgramListEvent() );
            }
        });
    }

    /**
     * Posts up to two events in order: the channel details, then its schedule looked up by chnum.
     * A null channel posts nothing, and a null or empty schedule posts only the details. A failure
     * in the schedule call posts an error after the details were already posted. There is no
     * request number here, so overlapping calls deliver their results in submission order.
     */
    public void getChannelInfo( final Channel inputChannel ){
        executor.execute( () -> {

            try {

                Channel channel = ApiClient.SERVICE_POKAZZ.getChannel( inputChannel.href ).execute().body();

                if( channel != null ) {

                    EventBus.getDefault().post( new ChannelInfoEvent( channel ) );

                    List< List< Program > > programs = ApiClient.SERVICE_POKAZZ.getChannelProgram( channel.chnum ).execute().body();

                    if ( programs != null && !programs.isEmpty() )
                        EventBus.getDefault().post( new ChannelInfoProgramEvent( programs ) );

                }
            }
            catch (Exception e) {
                Dog.e("getChannelInfo", e);
                processResponseError( new ErrorChannelEvent() );
            }
        });
    }

    /**
     * These database tasks share the executor, so a write queued before isChannelInDbAsync is
     * visible to it. None of them update mapChannelDb; isChannelInDb only catches up after
     * initDbChannelList runs again.
     */
    public void deleteChannelAsync( final Channel channel ){
        executor.execute( () -> App.getDB().channelDao().delete( channel ) );
    }

    public void isChannelInDbAsync( final Channel inputChannel ){
        executor.execute( () -> {
            Channel channel = App.getDB().channelDao().findByHref( inputChannel.href );
            EventBus.getDefault().post( new IsChannelInDBEvent( channel ) );
        } );
    }

    public void setChannelAsync( final Channel channel ){
        executor.execute( () -> App.getDB().channelDao().insertAll( channel ) );
    }

    /**
     * Does a case-insensitive substring match on titles and skips channels with a null or empty
     * title. A null or empty query matches every titled channel. It runs on the caller's thread
     * over the current list and returns a new list.
     */
    public List< Channel > searchChannelList( String val ){

        val = val == null ? "" : val;
        List< Channel > filterChannel = new ArrayList<>( );

        for( Channel channel : globalChannels ){

            if ( !Strings.isNullOrEmpty( channel.title ) ) {

                if (channel.title.toLowerCase().contains( val.toLowerCase() ) )
                    filterChannel.add( channel );
            }
        }

        return filterChannel;
    }

    /**
     * Only considers channels that a programme load has given a programmeNow value, from the list
     * kept by getProgramList.
     */
    public List< Channel > searchProgramList( String val ){

        val = val == null ? "" : val;
        List< Channel > filterChannel = new ArrayList<>( );

        for( Channel channel : globalProgramChannels ){

            if( channel.programNow != null ){

                if ( !Strings.isNullOrEmpty( channel.title ) ) {

                    if (channel.title.toLowerCase().contains( val.toLowerCase() ) )
                        filterChannel.add( channel );
                }
            }
        }

        return filterChannel;
    }

    /**
     * Reads the saved channels off the main thread and posts them whole.
     */
    public void getFavoriteChannelList(  ) {
        executor.execute( () -> {

            List< Channel > channelList = App.getDB().channelDao().getAll();
            EventBus.getDefault().post( new ChannelDbListEvent( channelList ) );

        } );
    }

    /**
     * Runs a Room query, so it must be called off the main thread; the list loads and
     * initDbChannelAsync run it on the executor. Keying by href means that rows sharing an href
     * leave only the last one in the map.
     */
    synchronized public void initDbChannelList() {
        List< Channel > channels = App.getDB().channelDao().getAll();
        dbChannelList.clear();
        dbChannelList.addAll( channels );
        mapChannelDb.clear();

        for( int i=0; i < channels.size(); i++ ){
            Channel channel = channels.get( i );
            mapChannelDb.put( channel.href, channel );
        }
    }

    public void initDbChannelAsync() {
        executor.execute( () -> initDbChannelList() );
    }

    /**
     * Synchronized with initDbChannelList, so it reflects the last complete rebuild.
     */
    synchronized public boolean isChannelInDb( Channel channel ){
        return mapChannelDb.containsKey( channel.href );
    }

}
