package com.vivo.vipc.databus.request;

import com.vivo.vipc.databus.interfaces.Subscriber;

/**
 * Stand-in for the data bus SDK's request (com.vivo.vipc.databus; no registry serves it): built
 * with a target package and schema, an action and a body, then called. A server registered in
 * this process under the schema answers; else the answer is an error.
 */
public class Request {

    public static final int ERROR_NO_SERVER = -1;

    private final String mPackageName;
    private final String mSchema;
    private int mAction;
    private String mBody;

    private Request(String packageName, String schema) {
        mPackageName = packageName;
        mSchema = schema;
    }

    public static Request obtain(String packageName, String schema) {
        return new Request(packageName, schema);
    }

    public Request action(int action) {
        mAction = action;
        return this;
    }

    public Request body(String body) {
        mBody = body;
        return this;
    }

    public Call asyncCall() {
        return new Call(this);
    }

    Response execute() {
        Server server = Server.find(mSchema);
        if (server == null) {
            return Response.obtainError(ERROR_NO_SERVER, "no server for " + mPackageName + "/" + mSchema);
        }
        return server.process(new Param(mAction, mBody));
    }

    /** A sent request; its answer goes to the subscriber. */
    public static class Call {
        private final Request mRequest;

        Call(Request request) {
            mRequest = request;
        }

        public void onSubscribe(final Subscriber subscriber) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    subscriber.onResponse(mRequest.execute());
                }
            }, "vipc-call").start();
        }
    }
}
