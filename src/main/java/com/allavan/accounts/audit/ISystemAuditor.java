/*
 * Declares the auditing operations that other code calls to record who did what to orders, agents,
 * coaches, bus inventory, bus tickets and other resources. Every recording method takes the acting
 * User first, and each one fixes its own set of identifying arguments, such as ids, action codes
 * and free-text remarks. getUserFromRequest lets callers resolve the acting User from an HTTP
 * request. addActionTracking also takes the request, so a user action can be logged together with
 * its request.
 */
package com.allavan.accounts.audit;

import com.allavan.accounts.data.User;
import com.allavan.accounts.orders.Order;

import javax.servlet.http.HttpServletRequest;

public interface ISystemAuditor {

    void addResourceUpdateAuditRecord(User user, String resource, String action, String resourceId, String remarks1,
            String remarks2);

    void addBookAuditRecord(User user, Order order, String remarks);

    void addAgentUpdateAuditRecord(User user, int action, int agentId, String agentName, String remarks);

    void addAuditRecord(User user, String action, int actionId, String resource, String resourceId, String remarks,
            String oldValue, String newValue);

    void addOrderStatusAuditRecord(User user, Order order, int action, String actionDescription);

    void addNewOrderAuditRecord(User user, Order order, String sector);

    User getUserFromRequest(HttpServletRequest request);

    void addActionTracking(User user, String action, String resource, HttpServletRequest request);

    void addBusInvAllocAuditRecord(User user, int action, int inventoryId, String tripId, String remarks1,
            String remarks2, boolean ret);

    void addCoachUpdateAuditRecord(User user, int coachId, int coachNumber, String remarks1, String remarks2);

    void addBusPermAllocAuditRecord(User user, int isCoach, int inventoryId, int arrivalDateString, String remarks1,
            String remarks2);

    void addBusTicketAuditRecord(User user, int coachNumber, int seatNo, int inventoryId, String owner, String remarks);
}
