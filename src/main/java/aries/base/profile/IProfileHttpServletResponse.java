/*
 * Hook for an error code sent through a servlet response.
 */
package aries.base.profile;

public interface IProfileHttpServletResponse {
    void sendError(int errorCode);
}
