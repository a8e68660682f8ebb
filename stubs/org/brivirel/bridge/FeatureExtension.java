package org.brivirel.bridge;

/**
 * Stand-in for the quick-app engine's FeatureExtension (the engine is not in the tree and no
 * registry serves it): a feature answers each action of a request through invokeInner; an
 * exception becomes an error response.
 */
public abstract class FeatureExtension implements Extension {

    public abstract String getName();

    protected abstract Response invokeInner(Request request) throws Exception;

    public Response invoke(Request request) {
        try {
            return invokeInner(request);
        } catch (Exception e) {
            return getExceptionResponse(request.getAction(), e, Response.CODE_GENERIC_ERROR);
        }
    }

    protected Response getExceptionResponse(String action, Exception e, int code) {
        return new Response(code, getName() + "." + action + ": " + e.getMessage());
    }
}
