/*
 * Event with no fields; its type stands for updated account OA status and pending actions.
 */
package com.garbelix.app.io.events

class UpdatedAccountOaStatusAndPendingActionsEvent : BaseInternalEvent()
