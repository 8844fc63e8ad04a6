// Stand-in for Facebook's Graph server (a sign-in service, not rebuilt): a Robolectric shadow of the
// Facebook SDK's GraphRequest, for tests that name it in @Config(shadows = ...). executeAsync keeps
// the request instead of sending it to graph.facebook.com; answer(path, object) then hands the kept
// requests for that Graph path the object the server would send back, through each request's own
// callback, as the SDK does when the answer arrives.
package standin;

import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

@Implements(GraphRequest.class)
public class FacebookGraph {
    private static final List<GraphRequest> kept = new ArrayList<>();

    @RealObject
    private GraphRequest request;

    @Implementation
    protected GraphRequestAsyncTask executeAsync() {
        kept.add(request);
        // Callers get null here, where the Facebook SDK returns the started GraphRequestAsyncTask.
        return null;
    }

    /** Answers every kept request for graphPath (e.g. "me") with the given object; returns how many. */
    public static int answer(String graphPath, JSONObject object) {
        int n = 0;
        for (GraphRequest r : new ArrayList<>(kept)) {
            if (graphPath.equals(r.getGraphPath())) {
                kept.remove(r);
                n++;
                if (r.getCallback() != null) {
                    r.getCallback().onCompleted(new GraphResponse(r, null, object.toString(), object));
                }
            }
        }
        return n;
    }

    @Resetter
    public static void reset() {
        kept.clear();
    }
}
