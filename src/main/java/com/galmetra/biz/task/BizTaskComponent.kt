/*
 * Registers the task module with the CC component bus as biz_task; it answers one action with a
 * new TaskIndexFragment and rejects every other action.
 */
package com.galmetra.biz.task

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.task.ui.TaskIndexFragment

class BizTaskComponent : IComponent {

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "task_new_instance_task_index_fragment" -> CC.sendCCResult(
                cc.callId,
                CCResult.successWithNoKey(TaskIndexFragment())
            )
            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }
        // False tells CC that the result was already sent during this call.
        return false
    }

    override fun getName(): String {
        return "biz_task"
    }

}
