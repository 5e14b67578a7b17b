/*
 * Coroutine body that turns a list of event builders into one stats JSON payload and posts it.
 * StatsPayload fills an empty JsonBuilder from the context and the events. The HttpRequest then
 * gets the fixed endpoint and that body before send is called, with a StatsResponseHandler bound
 * to the context and the payload to receive the reply.
 */
package app.stats2;

import android.content.Context;
import android.util.Log;

import app.events.Event;
import app.stats3.HttpRequest;
import app.stats3.JsonBuilder;
import app.stats3.ResponseHandler;
import app.stats3.StatsPayload;

import com.pelririx.android.stats.logging.StatsLogger;

import java.util.List;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StatsRequestGenerator extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final Context $context;
    public final List<JsonBuilder> $events;

    public StatsRequestGenerator(Context context, List<JsonBuilder> list, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$events = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StatsRequestGenerator statsRequestGenerator = new StatsRequestGenerator(this.$context, this.$events, continuation);
        statsRequestGenerator.L$0 = obj;
        return statsRequestGenerator;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((StatsRequestGenerator) create(obj, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        ResultKt.throwOnFailure(obj);
        try {
            List<JsonBuilder> events = this.$events;

            StatsPayload payloadLambda = new StatsPayload(this.$context, events);
            JsonBuilder payloadBuilder = new JsonBuilder();
            payloadLambda.invoke(payloadBuilder);

            HttpRequest request = new HttpRequest();
            // The request object is the coroutine's return value on the success path; the catch
            // block replaces it with Unit.
            result = request;
            request.url = "https://stats.example/stats";
            request.setBody(payloadBuilder);
            // The handler keeps the same payload builder, and its success path passes that payload
            // to the response parser.
            request.send(new StatsResponseHandler(this.$context, payloadBuilder));
        } catch (Exception e) {
            // Any exception while building or sending clears ResponseHandler.activeFlag here; it
            // is the same flag the response handler clears once a reply or a failure arrives.
            ResponseHandler.activeFlag = false;
            StatsLogger statsLogger = StatsLogger.INSTANCE;
            String message = e.getMessage();
            if (message == null) {
                message = "generateStatsRequest: exception";
            }
            statsLogger.writeLog(Log.ERROR, ke.w_2.class, message, e);
            result = kotlin.Unit.INSTANCE;
        }
        return result;
    }
}
