// Stand-in for the host workbench's statement description (com.ez.mainframe.model.StatementNode).
package com.ez.mainframe.model;

public class StatementNode {
    private final String statementType;

    public StatementNode(String statementType) {
        this.statementType = statementType;
    }

}
